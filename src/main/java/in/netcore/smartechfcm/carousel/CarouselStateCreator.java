/*
 * Unparcels CarouselState objects. createFromParcel passes the parcel to the CarouselState parcel
 * constructor, and newArray allocates a typed array of the given size with null entries.
 */
package in.netcore.smartechfcm.carousel;

import android.os.Parcel;
import android.os.Parcelable;

final class CarouselStateCreator implements Parcelable.Creator {
    public CarouselState createState(Parcel parcel) {
        return new CarouselState(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createState(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createStateArray(size);
    }

    public CarouselState[] createStateArray(int size) {
        return new CarouselState[size];
    }
}
