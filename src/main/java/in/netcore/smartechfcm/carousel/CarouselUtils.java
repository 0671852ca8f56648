/*
 * Static helpers for the carousel notification: converting drawables to bitmaps, reading the app's
 * label and icon resource, writing and reading bitmaps in the app's private imageDir directory,
 * and computing a power-of-two sample size. saveBitmap returns the directory path, not the file
 * path, so a reader rebuilds the file from that directory plus the name and the .jpg suffix, as
 * loadBitmap does.
 */
package in.netcore.smartechfcm.carousel;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CarouselUtils {
    public static final String TAG = "g";

    public CarouselUtils() {
    }

    /**
     * Returns a BitmapDrawable's own bitmap when it has one. Otherwise it draws the drawable into
     * a new ARGB_8888 bitmap of its intrinsic size, or into a 1 by 1 bitmap when either size is
     * not positive, as with drawables that have no intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Uses the localized label resource when labelRes is set, and the plain nonLocalizedLabel
     * otherwise.
     */
    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        return labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(labelRes);
    }

    /**
     * Returns the icon resource id from the package's ApplicationInfo, or -1 if the package lookup
     * fails. Carousel treats -1 as not found.
     */
    public static int getAppIconResId(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        int icon;
        try {
            // Only the icon field is read.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            icon = applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            icon = -1;
        }

        return icon;
    }

    /**
     * Writes the bitmap as PNG at quality 100 to name plus .jpg in the private imageDir directory,
     * replacing any earlier file with that name. Returns the directory's absolute path on success
     * and null on failure. The stream is closed either way.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        ContextWrapper wrapper = new ContextWrapper(context.getApplicationContext());
        File dir = wrapper.getDir("imageDir", Context.MODE_PRIVATE);
        File file = new File(dir, name + ".jpg");
        boolean saved = false;
        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            saved = true;
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }

        }

        return saved ? dir.getAbsolutePath() : null;
    }

    /**
     * Reads name plus .jpg from the given directory; the context is not used. Returns null if the
     * file cannot be opened or read, or if decoding yields nothing.
     */
    public static Bitmap loadBitmap(Context context, String directory, String name) {
        Bitmap bitmap = null;

        try {
            File file = new File(directory, name + ".jpg");
            FileInputStream stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            Log.e(TAG, "Error: " + e.getMessage());
        }

        return bitmap;
    }

    /**
     * Doubles the factor until half of either dimension divided by it drops below the request.
     * Example: for 400 by 400 against 100 by 100, the halves are 200; 200/1 and 200/2 still reach
     * 100, but 200/4 = 50 does not, so 4 is returned, which decodes at 100 by 100. An image no
     * larger than the request in both dimensions gets 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;

            for(int halfWidth = width / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }
}
