/*
 * Fetches one image URL over HTTP in the background, decodes it, shrinks it toward 250×250 and
 * saves it to a file, then reports to the owning CarouselImageLoader on the main thread. A file
 * name that is not null reaches handleResult, which stores it on the loader's currentItem and
 * calls onSuccess, while a null name becomes a BAD_BITMAP error. Any throwable during the fetch
 * cancels the task, so onCancelled delivers the stored error and onPostExecute does not run.
 */
package in.netcore.smartechfcm.carousel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadTask extends AsyncTask<Void, Void, String> {
    private long startTime;
    final String url;
    private CarouselImageLoader.CarouselException error;
    final CarouselImageLoader loader;

    ImageDownloadTask(CarouselImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        return downloadImage(params);
    }

    protected String downloadImage(Void... params) {
        String downloadedFileName = null;
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        // startTime names the saved file and, later in handleResult, the item's image name, so
        // both carry the same value.
        startTime = System.currentTimeMillis();
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();

            input = urlConnection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);

            if (bitmap != null) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                int requiredHeight = 250;
                int requiredWidth = 250;

                int inSampleSize = CarouselUtils.calculateInSampleSize(width, height, requiredWidth, requiredHeight);

                // Uses integer division by the sample size, so a 1000×800 image with inSampleSize
                // 4 becomes 250×200.
                bitmap = Bitmap.createScaledBitmap(bitmap, width / inSampleSize, height / inSampleSize, false);

                downloadedFileName = CarouselUtils.saveBitmap(loader.context, bitmap, "carouselImage" + startTime);
            }
        } catch (Throwable e) {
            if (!isCancelled()) {
                error = new CarouselImageLoader.CarouselException(e).setErrorCode(CarouselImageLoader.CarouselException.UNKNOWN);
                // cancel makes AsyncTask call onCancelled in place of onPostExecute, and that is
                // where error is delivered; if the task was already cancelled, error stays null.
                cancel(true);
            }
        } finally {
            // A failure while closing is only logged and does not change the returned name.
            try {
                if (urlConnection != null)
                    urlConnection.disconnect();
                if (input != null)
                    input.close();
            } catch (Exception e) {
                Log.e(loader.tag, "Error: " + e.getMessage());
            }
        }

        return downloadedFileName;
    }

    @Override
    protected void onCancelled() {
        loader.callback.onError(error);
    }

    @Override
    protected void onPostExecute(String filename) {
        handleResult(filename);
    }

    protected void handleResult(String filename) {
        // Null comes back when decodeStream yields no bitmap, and it is reported as BAD_BITMAP
        // rather than UNKNOWN.
        if (filename == null) {
            Log.e(loader.tag, "factory returned a null result");

            loader.callback.onError(new CarouselImageLoader.CarouselException("downloaded file could not be decoded as bitmap").setErrorCode(CarouselImageLoader.CarouselException.BAD_BITMAP));

        } else {
            Log.d(loader.tag, "download complete");
            if (loader.currentItem != null) {
                loader.currentItem.setImagePath(filename);
            }
            loader.currentItem.setImageName("carouselImage" + startTime);
            loader.callback.onSuccess(filename);
        }

        System.gc();
    }
}
