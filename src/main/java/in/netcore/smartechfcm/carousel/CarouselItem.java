/*
 * Holds one carousel entry and writes it to a Parcel so it can travel inside CarouselState. The
 * Parcel constructor reads the eight string fields in exactly the order writeToParcel writes them,
 * so a field added to one must be added to the other at the same place.
 */
package in.netcore.smartechfcm.carousel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One carousel entry: texts, image URL, link, and the name and directory of its downloaded image.
 */
public class CarouselItem implements Parcelable {
    /**
     * Rebuilds items from a Parcel, for example when CarouselState reads its typed list; because
     * it is raw-typed, those uses need a cast.
     */
    public static final Parcelable.Creator CREATOR = new CarouselItemCreator();

    private String id;
    private String title;
    private String description;
    private String imageUrl;
    private String actionUrl;
    private String type;
    private String imageName;
    private String imageDirectory;

    public CarouselItem() {
    }

    /**
     * Leaves type, imageName and imageDirectory null until their setters run.
     */
    public CarouselItem(String id, String title, String description, String imageUrl, String actionUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.actionUrl = actionUrl;
    }

    /**
     * Every field is a string, so a read order that drifts from writeToParcel would not fail; it
     * would shift values into the wrong fields.
     */
    CarouselItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.actionUrl = in.readString();
        this.type = in.readString();
        this.imageName = in.readString();
        this.imageDirectory = in.readString();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageDirectory() {
        return imageDirectory;
    }

    /**
     * Takes the directory the image was saved in, as CarouselUtils.saveBitmap returns it.
     */
    public void setImagePath(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(actionUrl);
        dest.writeString(type);
        dest.writeString(imageName);
        dest.writeString(imageDirectory);
    }
}
