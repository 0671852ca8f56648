/*
 * Builds and posts a custom expanded notification that shows carousel items two at a time, and
 * handles the taps that come back. Callers fill the singleton through chaining setters and
 * addItem, then call setPushIdAndPrefetch, which shows the carousel at once or after an image
 * loader finishes. showFromStart and the slide methods pick a pair for updateSides, which fills
 * the side fields and calls show. show snapshots the fields into a parcelable CarouselState that
 * every click PendingIntent carries, and handleAction uses it to restore fields before sliding or
 * opening a URL. The bitmaps, the small icon id, the index and color are static, so every caller
 * shares them.
 */
package in.netcore.smartechfcm.carousel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

import in.netcore.smartechfcm.LayoutIdConstants;
import in.netcore.smartechfcm.SmartechManager;
import in.netcore.smartechfcm.ViewIdConstants;
import in.netcore.smartechfcm.util.SdkUtils;

public class Carousel {
    /**
     * App icon as a bitmap, set by getInstance. It is the fallback for the large icon, the
     * placeholder and any item image that cannot be loaded.
     */
    static Bitmap defaultBitmap = null;
    /**
     * Small icon resource id. -1 means not set yet, so loadIcons looks one up; setSmallIcon
     * ignores an id of 0.
     */
    static int smallIconRes = -1;
    static Bitmap smallIconBitmap = null;
    static Bitmap largeIconBitmap = null;
    static Bitmap placeHolderBitmap = null;
    /**
     * Index in items of the left-hand item of the pair on screen. The right-hand item is the next
     * index, or item 0 when the left item is the last one.
     */
    private static int currentIndex = 0;
    /**
     * Passed to setNumber in show. It is 0 until restoreState copies a value from a CarouselState.
     */
    private static int color;
    private static Carousel sInstance = null;
    /**
     * Accent color, applied with setColor in show.
     */
    int iconColor;
    Notification notification;
    private Context context = null;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Fixed id used to post, replace and cancel the notification. restoreState may replace it with
     * the id carried in a state.
     */
    private int notificationId = 12345678;
    private RemoteViews remoteViews;
    private String notificationTitle;
    private String notificationText;
    private String carouselTitle;
    private String carouselContent;
    private ArrayList<CarouselItem> items;
    private CarouselItem leftItem;
    private CarouselItem rightItem;
    private Bitmap leftImage;
    private Bitmap rightImage;
    private String leftTitle;
    private String leftDescription;
    private String leftUrl;
    private String rightTitle;
    private String rightDescription;
    private String rightUrl;
    private String defaultUrl;
    private String smallIconPath;
    private String largeIconPath;
    private String placeHolderPath;
    /**
     * Snapshot attached to every PendingIntent. When it is null, show must build a full one and
     * save the icons to files.
     */
    private CarouselState state;
    /**
     * False when no item has an image URL. updateVisibility then hides both image views.
     */
    private boolean imagesEnabled;
    private String customPayload;
    private String pushId;

    /**
     * The builder's channel id must match the channel that show creates on API 26 and later.
     */
    private Carousel(Context context) {
        this.imagesEnabled = true;
        this.context = context;
        this.notificationBuilder = new NotificationCompat.Builder(context, "smartechFcmNotification");
    }

    /**
     * Fills in icons the caller left unset before they are bound. The large icon and the
     * placeholder fall back to defaultBitmap, and defaultBitmap is loaded from the app icon first
     * if it is null. The small icon id falls back to the package manager lookup, and then, if that
     * returned -1, to the icon in the context's ApplicationInfo.
     */
    private void loadIcons() {
        if (defaultBitmap != null) {
            if (largeIconBitmap == null) {
                largeIconBitmap = defaultBitmap;
            }
            if (placeHolderBitmap == null) {
                placeHolderBitmap = defaultBitmap;
            }
        } else {
            defaultBitmap = SdkUtils.loadBitmap(this.context, SdkUtils.getAppIcon(this.context));
            if (largeIconBitmap == null) {
                largeIconBitmap = defaultBitmap;
            }
            if (placeHolderBitmap == null) {
                placeHolderBitmap = defaultBitmap;
            }
        }

        if (smallIconRes < 0) {
            smallIconRes = CarouselUtils.getAppIconResId(this.context);
        }

        if (smallIconRes < 0) {
            smallIconRes = this.context.getApplicationInfo().icon;
        }
    }

    /**
     * Icons are written to files first so the state carries their paths. The state is then built
     * from the current fields, including the shared index.
     */
    private CarouselState buildState() {
        this.saveBitmaps();
        return new CarouselState(this.items, this.notificationTitle, this.notificationText, this.carouselTitle, this.carouselContent, this.notificationId, currentIndex, this.smallIconPath, smallIconRes, this.largeIconPath, this.placeHolderPath, this.leftItem, this.rightItem, this.imagesEnabled, this.defaultUrl, this.customPayload, this.pushId);
    }

    /**
     * Each path is the directory that CarouselUtils.saveBitmap wrote into, or null if the write
     * failed. A null bitmap leaves its path as it was.
     */
    private void saveBitmaps() {
        if (smallIconBitmap != null) {
            this.smallIconPath = CarouselUtils.saveBitmap(this.context, smallIconBitmap, "smallIconCarousel");
        }

        if (largeIconBitmap != null) {
            this.largeIconPath = CarouselUtils.saveBitmap(this.context, largeIconBitmap, "largeIconCarousel");
        }

        if (placeHolderBitmap != null) {
            this.placeHolderPath = CarouselUtils.saveBitmap(this.context, placeHolderBitmap, "placeHolderIconCarousel");
        }

    }

    /**
     * Runs after a state is restored. A saved path only acts as a flag here: the bitmaps come from
     * the app's small and large icons through SdkUtils, not from the files, and the placeholder
     * also gets the large icon.
     */
    private void loadBitmaps() {
        if (this.smallIconPath != null) {
            smallIconBitmap = CarouselUtils.drawableToBitmap(this.context.getResources().getDrawable(SdkUtils.getSmallIcon(this.context)));
        }
        if (this.largeIconPath != null) {
            largeIconBitmap = SdkUtils.getLargeIcon(this.context);
        }

        if (this.placeHolderPath != null) {
            placeHolderBitmap = SdkUtils.getLargeIcon(this.context);
        }
    }

    private void openRightItem() {
        this.openUrl(this.rightUrl);
    }

    private void openLeftItem() {
        this.openUrl(this.leftUrl);
    }

    /**
     * Handles a tap on the notification body (code 48). A null or blank default URL makes openUrl
     * open the app's launch activity instead.
     */
    private void openDefaultAction() {
        try {
            this.openUrl(this.defaultUrl);
            this.clear();
        } catch (Exception e) {
            Log.e("Carousel", "Error: " + e.getMessage());
        }
    }

    // Moves back by one pair of items, wrapping around to the end of the list.
    private void slideLeft() {
        // The guard skips the move when the list is missing or the index is past its end. Case 1
        // pairs the last item with item 0. Example with 5 items: the left index goes 0, 3, 1, 4,
        // 2, 0, which gives the pairs (0,1), (3,4), (1,2), (4,0), (2,3), (0,1).
        if (this.items != null && this.items.size() > currentIndex) {
            switch (currentIndex) {
                case 0:
                    currentIndex = this.items.size() - 2;
                    this.updateSides(this.items.get(currentIndex), this.items.get(currentIndex + 1));
                    break;
                case 1:
                    currentIndex = this.items.size() - 1;
                    this.updateSides(this.items.get(currentIndex), this.items.get(0));
                    break;
                default:
                    currentIndex -= 2;
                    this.updateSides(this.items.get(currentIndex), this.items.get(currentIndex + 1));
            }
        }

    }

    // Moves forward by one pair of items, wrapping around to the start of the list.
    private void slideRight() {
        if (this.items != null && this.items.size() > currentIndex) {
            // The case is chosen by how many items lie from the index to the end. Case 3 puts the
            // last item on the left and wraps item 0 to the right, and case 1 restarts at index 1.
            // Example with 5 items: the left index goes 0, 2, 4, 1, 3, 0, the reverse of
            // slideLeft.
            switch (this.items.size() - currentIndex) {
                case 1:
                    currentIndex = 1;
                    this.updateSides(this.items.get(currentIndex), this.items.get(currentIndex + 1));
                    break;
                case 2:
                    currentIndex = 0;
                    this.updateSides(this.items.get(0), this.items.get(1));
                    break;
                case 3:
                    currentIndex += 2;
                    this.updateSides(this.items.get(currentIndex), this.items.get(0));
                    break;
                default:
                    currentIndex += 2;
                    this.updateSides(this.items.get(currentIndex), this.items.get(currentIndex + 1));
            }
        }

    }

    /**
     * A null text is logged and ignored, so the previous value stays. The other text setters work
     * the same way.
     */
    public Carousel setNotificationText(String notificationText) {
        if (notificationText != null) {
            this.notificationText = notificationText;
        } else {
            Log.e("Carousel", "Null parameter");
        }

        return this;
    }

    public Carousel setCarouselContent(String carouselContent) {
        if (carouselContent != null) {
            this.carouselContent = carouselContent;
        } else {
            Log.e("Carousel", "Null parameter");
        }

        return this;
    }

    public Carousel setCarouselTitle(String carouselTitle) {
        if (carouselTitle != null) {
            this.carouselTitle = carouselTitle;
        } else {
            Log.e("Carousel", "Null parameter");
        }

        return this;
    }

    /**
     * Stores the push id that a tap uses to mark the notification read, then starts showing. Only
     * items with a non-empty image URL are counted. If there are any, CarouselImageLoader gets the
     * items and that count, and it calls showFromStart through CarouselResetCallback when done.
     * With no URLs, images are switched off and the first pair is shown now. With no items,
     * nothing is posted.
     */
    public void setPushIdAndPrefetch(String pushId) {
        this.pushId = pushId;
        if (this.items != null && this.items.size() > 0) {
            boolean sendRequests = false;
            int parts = 0;

            for (CarouselItem item : this.items) {
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    sendRequests = true;
                    ++parts;
                }
            }

            if (sendRequests) {
                (new CarouselImageLoader(this.context, this.items, parts, new CarouselResetCallback(this))).start();
            } else {
                this.imagesEnabled = false;
                this.showFromStart();
            }
        }

    }

    /**
     * Creates the single instance with a double check. The first caller's context is kept and
     * later contexts are ignored. defaultBitmap is filled once, from the app icon drawable, when
     * the instance is created.
     */
    public static Carousel getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Carousel.class) {
                if (sInstance == null) {
                    sInstance = new Carousel(context);
                    defaultBitmap = CarouselUtils.drawableToBitmap(context.getResources().getDrawable(SdkUtils.getAppIcon(context)));
                }
            }
        }

        return sInstance;
    }

    /**
     * Resets to the first pair. With one item the right side gets null, so updateSides leaves the
     * right fields as they were and updateVisibility hides the right layout.
     */
    final void showFromStart() {
        currentIndex = 0;
        if (this.items != null && this.items.size() > 0) {
            if (this.items.size() == 1) {
                this.updateSides(this.items.get(currentIndex), null);
            } else {
                this.updateSides(this.items.get(currentIndex), this.items.get(currentIndex + 1));
            }
        }

    }

    /**
     * Builds and posts the notification for the current pair. A full state, with the icons saved
     * to files, is built only for a new notification id or after clear(). Otherwise only the
     * position fields change and the saved icon paths are reused.
     */
    private void show() {
        if (this.items != null && this.items.size() > 0) {
            if (this.state == null || this.state.notificationId != this.notificationId) {
                this.state = this.buildState();
            } else {
                this.state.currentIndex = currentIndex;
                this.state.leftItem = this.leftItem;
                this.state.rightItem = this.rightItem;
            }

            // The state above was built before loadIcons and fillDefaults run, so defaults filled
            // here are not in a newly built snapshot.
            this.loadIcons();
            this.fillDefaults();
            // A new RemoteViews is built from the carousel layout each time, so nothing from the
            // previous pair lingers. bindClickIntents needs this.state, which is set above.
            this.remoteViews = new RemoteViews(this.context.getApplicationContext().getPackageName(), LayoutIdConstants.layout_carousel);
            this.updateVisibility(this.remoteViews);
            this.bindContent(this.remoteViews);
            this.bindClickIntents(this.remoteViews);
            // The small icon id and the large icon come from loadIcons. setNumber gets the static
            // color, which is 0 unless restoreState set it.
            this.notificationBuilder.setContentTitle(this.notificationTitle).setContentText(this.notificationText).setSmallIcon(smallIconRes).setLargeIcon(largeIconBitmap).setColor(this.iconColor).setNumber(color);

            // Tap on the body uses request code 48, which handleAction treats as the default
            // action. FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same
            // code, so each post carries the latest state.
            Intent activityIntent = new Intent(this.context, CarouselEventReceiver.class);
            Bundle extras = new Bundle();
            extras.putInt("carouselItemClicked", 48);
            extras.putParcelable("in.netcore.smartechfcm.CAROUSEL_SET_UP_KEY", this.state);
            activityIntent.putExtras(extras);
            PendingIntent activityPendingIntent = PendingIntent.getBroadcast(this.context, 48, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            this.notificationBuilder.setContentIntent(activityPendingIntent);
            this.notification = this.notificationBuilder.build();
            // The custom layout becomes the expanded view, while the collapsed view keeps the
            // builder's title and text.
            this.notification.bigContentView = this.remoteViews;
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification needs a channel, and this id matches the builder's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("smartechFcmNotification", "SdkNotification", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription("smartechSdkNotification");
                notificationManager.createNotificationChannel(mChannel);
            }

            // The same id is used each time, so a slide replaces the posted notification instead
            // of adding another one.
            notificationManager.notify(this.notificationId, this.notification);
        } else {
            Log.e("Carousel", "Empty item array or of length less than 2");
        }

    }

    public Carousel setIconColor(int iconColor) {
        try {
            this.iconColor = iconColor;
        } catch (Exception e) {
            Log.e("Carousel", "Error: " + e.getMessage());
        }

        return this;
    }

    /**
     * Picks the image for one side: first the file named by the item's image name in its image
     * directory, then the placeholder, then defaultBitmap. An unreadable file falls through to the
     * placeholder. Returns null for a null item or when none of these exist.
     */
    private Bitmap loadItemBitmap(CarouselItem item) {
        if (item != null) {
            Bitmap itemBitmap = null;
            if (!TextUtils.isEmpty(item.getImageName()) && !TextUtils.isEmpty(item.getImageDirectory())) {
                itemBitmap = CarouselUtils.loadBitmap(this.context, item.getImageDirectory(), item.getImageName());
                if (itemBitmap != null) {
                    return itemBitmap;
                }
            }

            if (placeHolderBitmap != null) {
                return placeHolderBitmap;
            }

            if (defaultBitmap != null) {
                return defaultBitmap;
            }
        }

        return null;
    }

    /**
     * Request codes 44 to 47 match handleAction. Each code is distinct because the intents differ
     * only in their extras, which do not tell PendingIntents apart, so with one shared code they
     * would overwrite each other.
     */
    private void bindClickIntents(RemoteViews remoteViews) {
        PendingIntent rightArrowIntent = this.createPendingIntent(45);
        remoteViews.setOnClickPendingIntent(ViewIdConstants.ivArrowRight, rightArrowIntent);
        PendingIntent leftArrowIntent = this.createPendingIntent(44);
        remoteViews.setOnClickPendingIntent(ViewIdConstants.ivArrowLeft, leftArrowIntent);
        PendingIntent rightContainerIntent = this.createPendingIntent(47);
        remoteViews.setOnClickPendingIntent(ViewIdConstants.llRightItemLayout, rightContainerIntent);
        PendingIntent leftContainerIntent = this.createPendingIntent(46);
        remoteViews.setOnClickPendingIntent(ViewIdConstants.llLeftItemLayout, leftContainerIntent);
    }

    /**
     * Images are set only when present; otherwise the layout's own image stays. The app icon view
     * shows the large icon.
     */
    private void bindContent(RemoteViews remoteViews) {
        if (this.leftImage != null) {
            remoteViews.setImageViewBitmap(ViewIdConstants.ivImageLeft, this.leftImage);
        }

        if (this.rightImage != null) {
            remoteViews.setImageViewBitmap(ViewIdConstants.ivImageRight, this.rightImage);
        }

        remoteViews.setImageViewBitmap(ViewIdConstants.ivCarouselAppIcon, largeIconBitmap);
        remoteViews.setTextViewText(ViewIdConstants.tvCarouselTitle, this.carouselTitle);
        remoteViews.setTextViewText(ViewIdConstants.tvCarouselContent, this.carouselContent);
        remoteViews.setTextViewText(ViewIdConstants.tvRightTitleText, this.rightTitle);
        remoteViews.setTextViewText(ViewIdConstants.tvRightDescriptionText, this.rightDescription);
        remoteViews.setTextViewText(ViewIdConstants.tvLeftTitleText, this.leftTitle);
        remoteViews.setTextViewText(ViewIdConstants.tvLeftDescriptionText, this.leftDescription);
    }

    /**
     * Runs before binding. An empty notification title becomes the app label, and null carousel
     * strings become empty so updateVisibility hides their views.
     */
    private void fillDefaults() {
        if (TextUtils.isEmpty(this.notificationTitle)) {
            this.setNotificationTitle(CarouselUtils.getAppLabel(this.context));
        }

        if (this.carouselTitle == null) {
            this.carouselTitle = "";
        }

        if (this.carouselContent == null) {
            this.carouselContent = "";
        }

    }

    public Carousel reset() {
        this.clear();
        return this;
    }

    /**
     * Items keep insertion order and duplicates are allowed. The list is created on the first add,
     * and clear empties it without dropping it.
     */
    public Carousel addItem(CarouselItem item) {
        if (item != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }

            this.items.add(item);
        } else {
            Log.e("Carousel", "Null carousel can't be added!");
        }

        return this;
    }

    public Carousel setNotificationTitle(String notificationTitle) {
        if (notificationTitle != null) {
            this.notificationTitle = notificationTitle;
        } else {
            Log.e("Carousel", "Null parameter");
        }

        return this;
    }

    /**
     * Opens the URL with ACTION_VIEW, or the app's launch activity when the URL is null or blank,
     * and passes customPayload as an extra.
     */
    private void openUrl(String url) {
        try {
            Intent notificationIntent;
            if (url != null && !url.trim().isEmpty()) {
                notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else {
                notificationIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
            }

            // NEW_TASK is required to start an activity from a non-activity context.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putString("customPayload", this.customPayload);
            notificationIntent.putExtras(bundle);
            this.context.startActivity(notificationIntent);
            // Marks the push read unless it is the test id. A null pushId throws here after the
            // activity has started; the catch logs it and the mark is skipped.
            if (!pushId.equals("smartech_test_pn")) {
                SmartechManager.markNotificationRead(this.context, pushId, url);
            }

        } catch (Exception e) {
            Log.e("Carousel", "Error: " + e.getMessage());
        } finally {
            // Any tap that opens something ends the carousel. Items, texts and icons are cleared
            // and the notification is cancelled, even if starting the activity failed.
            this.clear();
        }

    }

    /**
     * Broadcasts to CarouselEventReceiver with the action code and the current state. The code
     * doubles as the request code.
     */
    private PendingIntent createPendingIntent(int action) {
        Intent activityIntent = new Intent(this.context, CarouselEventReceiver.class);
        Bundle extras = new Bundle();
        extras.putInt("carouselItemClicked", action);
        extras.putParcelable("in.netcore.smartechfcm.CAROUSEL_SET_UP_KEY", this.state);
        activityIntent.putExtras(extras);
        return PendingIntent.getBroadcast(this.context, action, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The bitmap is kept so saveBitmaps can write it, and a failed load leaves it null. An id of 0
     * does not replace smallIconRes, so loadIcons looks one up instead.
     */
    public Carousel setSmallIcon(int iconRes) {
        try {
            smallIconBitmap = SdkUtils.loadBitmap(this.context, iconRes);
        } catch (Exception e) {
            Log.e("Carousel", "Error: " + e.getMessage());
            smallIconBitmap = null;
        }

        if (iconRes != 0) {
            smallIconRes = iconRes;
        }

        return this;
    }

    /**
     * Sets the static large icon, which every caller shares. A null value lets loadIcons fall back
     * to defaultBitmap.
     */
    public Carousel setLargeIcon(Bitmap largeIconBitmap) {
        try {
            Carousel.largeIconBitmap = largeIconBitmap;
        } catch (Exception e) {
            Log.e("Carousel", "Error: " + e.getMessage());
        }

        return this;
    }

    /**
     * Does nothing until an item has been added. Keeps defaultBitmap, color, the index, the side
     * items, the URLs and the push data, and drops this.state, so the next show() builds a full
     * state again. It also cancels the posted notification.
     */
    public Carousel clear() {
        if (this.items != null) {
            this.items.clear();
            // -1 makes the next loadIcons look the small icon up again.
            smallIconRes = -1;
            this.imagesEnabled = true;
            smallIconBitmap = null;
            this.smallIconPath = null;
            largeIconBitmap = null;
            this.placeHolderPath = null;
            placeHolderBitmap = null;
            this.notificationText = null;
            this.notificationTitle = null;
            this.carouselContent = null;
            this.carouselTitle = null;
            this.state = null;
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(this.notificationId);
        }

        return this;
    }

    /**
     * Body taps open defaultUrl. The payload is added as an extra to every intent that openUrl
     * starts, including those from side taps.
     */
    public void setDefaultAction(String defaultUrl, String payload) {
        this.defaultUrl = defaultUrl;
        this.customPayload = payload;
    }

    /**
     * Empty items are created first so that leftItem and rightItem are never null in a state,
     * because restoreState reads both action URLs. A null argument keeps that side's previous
     * fields. Each call ends in show, so every change of pair reposts the notification.
     */
    private void updateSides(CarouselItem leftCarouselItem, CarouselItem rightCarouselItem) {
        if (this.leftItem == null) {
            this.leftItem = new CarouselItem();
        }

        if (this.rightItem == null) {
            this.rightItem = new CarouselItem();
        }

        if (leftCarouselItem != null) {
            this.leftItem = leftCarouselItem;
            this.leftTitle = leftCarouselItem.getTitle();
            this.leftDescription = leftCarouselItem.getDescription();
            this.leftImage = this.loadItemBitmap(leftCarouselItem);
            this.leftUrl = leftCarouselItem.getActionUrl();
        }

        if (rightCarouselItem != null) {
            this.rightItem = rightCarouselItem;
            this.rightTitle = rightCarouselItem.getTitle();
            this.rightDescription = rightCarouselItem.getDescription();
            this.rightImage = this.loadItemBitmap(rightCarouselItem);
            this.rightUrl = rightCarouselItem.getActionUrl();
        }

        this.show();
    }

    /**
     * Arrows show only with three or more items, since two items fit on screen at once, and the
     * right layout needs at least two. Each text view is hidden when its text is empty, and both
     * image views follow imagesEnabled.
     */
    private void updateVisibility(RemoteViews remoteViews) {
        if (items.size() < 3) {
            remoteViews.setViewVisibility(ViewIdConstants.ivArrowLeft, View.GONE);
            remoteViews.setViewVisibility(ViewIdConstants.ivArrowRight, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.ivArrowLeft, View.VISIBLE);
            remoteViews.setViewVisibility(ViewIdConstants.ivArrowRight, View.VISIBLE);
        }

        if (items.size() < 2) {
            remoteViews.setViewVisibility(ViewIdConstants.llRightItemLayout, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.llRightItemLayout, View.VISIBLE);
        }

        if (TextUtils.isEmpty(carouselContent)) {
            remoteViews.setViewVisibility(ViewIdConstants.tvCarouselContent, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.tvCarouselContent, View.VISIBLE);
        }

        if (TextUtils.isEmpty(carouselTitle)) {
            remoteViews.setViewVisibility(ViewIdConstants.tvCarouselTitle, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.tvCarouselTitle, View.VISIBLE);
        }

        if (TextUtils.isEmpty(leftTitle)) {
            remoteViews.setViewVisibility(ViewIdConstants.tvLeftTitleText, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.tvLeftTitleText, View.VISIBLE);
        }

        if (TextUtils.isEmpty(leftDescription)) {
            remoteViews.setViewVisibility(ViewIdConstants.tvLeftDescriptionText, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.tvLeftDescriptionText, View.VISIBLE);
        }

        if (TextUtils.isEmpty(rightTitle)) {
            remoteViews.setViewVisibility(ViewIdConstants.tvRightTitleText, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.tvRightTitleText, View.VISIBLE);
        }

        if (TextUtils.isEmpty(rightDescription)) {
            remoteViews.setViewVisibility(ViewIdConstants.tvRightDescriptionText, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.tvRightDescriptionText, View.VISIBLE);
        }

        if (!imagesEnabled) {
            remoteViews.setViewVisibility(ViewIdConstants.ivImageLeft, View.GONE);
            remoteViews.setViewVisibility(ViewIdConstants.ivImageRight, View.GONE);
        } else {
            remoteViews.setViewVisibility(ViewIdConstants.ivImageLeft, View.VISIBLE);
            remoteViews.setViewVisibility(ViewIdConstants.ivImageRight, View.VISIBLE);
        }

    }

    // Request codes: 44 left arrow, 45 right arrow, 46 left item, 47 right item, 48 notification body.
    public void handleAction(int requestCode, CarouselState state) {
        // Restoring first lets a fresh instance, which has no state, rebuild its fields from the
        // parcel sent with the tap. Unknown codes do nothing after the restore.
        this.restoreState(state);
        switch (requestCode) {
            case 44:
                this.slideLeft();
                break;
            case 45:
                this.slideRight();
                break;
            case 46:
                this.openLeftItem();
                break;
            case 47:
                this.openRightItem();
                break;
            case 48:
                this.openDefaultAction();
        }

    }

    /**
     * Copies the parcel into the fields only when no in-memory state exists, and needs a non-null
     * state with non-null side items. If a state exists for another notification id, it is dropped
     * and the call repeats, this time taking the first branch. A state with the same id leaves the
     * fields as they are. this.state stays null after copying, so the next show builds and saves a
     * full state.
     */
    private void restoreState(CarouselState state) {
        if (this.state == null) {
            this.items = state.items;
            this.notificationTitle = state.notificationTitle;
            this.notificationText = state.notificationText;
            this.carouselTitle = state.carouselTitle;
            this.carouselContent = state.carouselContent;
            this.notificationId = state.notificationId;
            currentIndex = state.currentIndex;
            color = state.color;
            this.smallIconPath = state.smallIconPath;
            this.largeIconPath = state.largeIconPath;
            this.placeHolderPath = state.placeHolderPath;
            this.leftItem = state.leftItem;
            this.rightItem = state.rightItem;
            this.leftUrl = state.leftItem.getActionUrl();
            this.rightUrl = state.rightItem.getActionUrl();
            this.imagesEnabled = state.imagesEnabled;
            this.defaultUrl = state.defaultUrl;
            this.customPayload = state.customPayload;
            this.pushId = state.pushId;
            this.loadBitmaps();
        } else if (this.state != null && this.notificationId != state.notificationId) {
            this.state = null;
            this.restoreState(state);
        }

    }
}
