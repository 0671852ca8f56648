/*
 * Rebuilds CarouselItem objects from a Parcel. createFromParcel passes the parcel to the
 * CarouselItem parcel constructor, and newArray returns an empty typed array of the requested
 * size.
 */
package in.netcore.smartechfcm.carousel;

import android.os.Parcel;
import android.os.Parcelable;

final class CarouselItemCreator implements Parcelable.Creator {
    public CarouselItem createItem(Parcel parcel) {
        return new CarouselItem(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createItemArray(size);
    }

    public CarouselItem[] createItemArray(int size) {
        return new CarouselItem[size];
    }
}
