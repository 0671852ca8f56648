/*
 * Holds what a carousel click needs to rebuild the notification, and is parcelled into the click
 * so CarouselEventReceiver can read it back. The Parcel carries values without names, so
 * writeToParcel and the Parcel constructor must keep the same order and types field by field.
 * Items travel as a typed list and the left and right items as single parcelables, all rebuilt
 * through CarouselItem's creator.
 */
package in.netcore.smartechfcm.carousel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a carousel click needs to rebuild the carousel: its items, texts, position and icon paths,
 * and its default link, custom payload and push id.
 */
public class CarouselState implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CarouselStateCreator();

    ArrayList<CarouselItem> items;
    String notificationTitle;
    String notificationText;
    String carouselTitle;
    String carouselContent;
    int notificationId;
    int currentIndex;
    String smallIconPath;
    int smallIconRes;
    String largeIconPath;
    String placeHolderPath;
    CarouselItem leftItem;
    CarouselItem rightItem;
    boolean imagesEnabled;
    /**
     * The constructor does not set it, so a newly built state carries 0; it is still parcelled,
     * between imagesEnabled and defaultUrl.
     */
    int color;
    String defaultUrl;
    String customPayload;
    String pushId;

    /**
     * Stores each argument as given, keeping the caller's item list rather than a copy.
     */
    public CarouselState(ArrayList<CarouselItem> items, String notificationTitle, String notificationText,
                         String carouselTitle, String carouselContent, int notificationId, int currentIndex,
                         String smallIconPath, int smallIconRes, String largeIconPath, String placeHolderPath,
                         CarouselItem leftItem, CarouselItem rightItem, boolean imagesEnabled,
                         String defaultUrl, String customPayload, String pushId) {
        this.items = items;
        this.notificationTitle = notificationTitle;
        this.notificationText = notificationText;
        this.carouselTitle = carouselTitle;
        this.carouselContent = carouselContent;
        this.notificationId = notificationId;
        this.currentIndex = currentIndex;
        this.smallIconPath = smallIconPath;
        this.smallIconRes = smallIconRes;
        this.largeIconPath = largeIconPath;
        this.placeHolderPath = placeHolderPath;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.imagesEnabled = imagesEnabled;
        this.defaultUrl = defaultUrl;
        this.customPayload = customPayload;
        this.pushId = pushId;
    }

    CarouselState(Parcel in) {
        // Reads the list written by writeTypedList; a list written as null comes back null rather
        // than empty.
        this.items = in.createTypedArrayList((Parcelable.Creator<CarouselItem>) CarouselItem.CREATOR);
        this.notificationTitle = in.readString();
        this.notificationText = in.readString();
        this.carouselTitle = in.readString();
        this.carouselContent = in.readString();
        this.notificationId = in.readInt();
        this.currentIndex = in.readInt();
        this.smallIconPath = in.readString();
        this.smallIconRes = in.readInt();
        this.largeIconPath = in.readString();
        this.placeHolderPath = in.readString();
        // The class loader lets readParcelable find CarouselItem's creator; an item written as
        // null reads back as null.
        this.leftItem = in.readParcelable(CarouselItem.class.getClassLoader());
        this.rightItem = in.readParcelable(CarouselItem.class.getClassLoader());
        // The boolean travels as an int: writeToParcel writes 1 for true and 0 for false.
        this.imagesEnabled = in.readInt() != 0;
        this.color = in.readInt();
        this.defaultUrl = in.readString();
        this.customPayload = in.readString();
        this.pushId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the first value written, since the Parcel constructor reads the list first.
        dest.writeTypedList(items);
        dest.writeString(notificationTitle);
        dest.writeString(notificationText);
        dest.writeString(carouselTitle);
        dest.writeString(carouselContent);
        dest.writeInt(notificationId);
        dest.writeInt(currentIndex);
        dest.writeString(smallIconPath);
        dest.writeInt(smallIconRes);
        dest.writeString(largeIconPath);
        dest.writeString(placeHolderPath);
        // writeParcelable records the class name ahead of the item's own fields, and
        // readParcelable uses that name to pick the creator.
        dest.writeParcelable(leftItem, flags);
        dest.writeParcelable(rightItem, flags);
        dest.writeInt(imagesEnabled ? 1 : 0);
        dest.writeInt(color);
        dest.writeString(defaultUrl);
        dest.writeString(customPayload);
        dest.writeString(pushId);
    }
}
