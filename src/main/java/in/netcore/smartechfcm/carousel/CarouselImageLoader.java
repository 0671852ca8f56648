/*
 * Downloads the images of a list of carousel items one at a time, up to a maximum count, and
 * reports when the run ends. start hands the first item with a non-empty image URL to an
 * ImageDownloadTask, and loadNext moves on to the next such item. The task reads context, tag,
 * callback and currentItem from this loader and writes the saved file name back into currentItem,
 * so currentItem must stay on the downloading item until its result arrives. Each outcome goes
 * through ResultCallback, and the end of the run goes to OnFinishedListener.
 */
package in.netcore.smartechfcm.carousel;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

public class CarouselImageLoader {
    /**
     * Position of the item being downloaded, this loader's own.
     */
    int currentIndex;
    final String tag = CarouselImageLoader.class.getSimpleName();
    ResultCallback callback;
    CarouselItem currentItem;
    Context context;
    int remaining;
    private ArrayList<CarouselItem> items;
    private OnFinishedListener finishListener;

    public CarouselImageLoader(Context context, ArrayList<CarouselItem> items, int maxImageLoaded, OnFinishedListener finishListener) {
        super();
        // The handler gets each download's success or failure, because ImageDownloadTask reports
        // through loader.callback.
        this.callback = new DownloadResultHandler(this);
        this.items = items;
        this.context = context;
        this.finishListener = finishListener;
        remaining = maxImageLoaded;
    }

    final void loadNext(String url) {
        int previousIndex = currentIndex;
        for (int i = currentIndex + 1; i < items.size() && remaining > 1; i++) {
            if (!TextUtils.isEmpty(items.get(i).getImageUrl())) {
                currentIndex = i;
                currentItem = items.get(currentIndex);
                download(currentItem.getImageUrl());
                break;
            }
        }
        // Drops once per finished download; the next one starts only while another is allowed.
        // onFinished fires once, when no download was started: with maxImageLoaded 3, on the third
        // loadNext call, or earlier when no further item has a URL.
        remaining--;
        if (remaining < 1 || currentIndex == previousIndex) {
            finishListener.onFinished();
        }
    }

    public void start() {
        // With a null or empty list, or no item that has a URL, no download starts and onFinished
        // is not called from here.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (!TextUtils.isEmpty(items.get(i).getImageUrl())) {
                    currentIndex = i;
                    currentItem = items.get(currentIndex);
                    download(currentItem.getImageUrl());
                    return;
                }
            }
        }
    }

    public void download(String url) {
        ImageDownloadTask downloaderTask = new ImageDownloadTask(this, url);
        // The thread pool executor lets this task run alongside other tasks instead of queueing on
        // AsyncTask's serial default executor.
        downloaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public static final class CarouselException extends Throwable {
        public static final int BAD_BITMAP = 1;
        public static final int UNKNOWN = -1;
        private int errorCode;

        public CarouselException(String message) {
            super(message);
        }

        public CarouselException setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Copies the wrapped throwable's message, cause and stack trace rather than nesting it as
         * the cause; errorCode stays 0 until setErrorCode is chained on.
         */
        public CarouselException(Throwable throwable) {
            super(throwable.getMessage(), throwable.getCause());
            this.setStackTrace(throwable.getStackTrace());
        }
    }

    public interface OnFinishedListener {
        void onFinished();
    }

    public interface ResultCallback {
        void onSuccess(String imageString);

        void onError(CarouselException e);
    }
}
