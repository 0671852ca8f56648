/*
 * Adapts per-image download results for CarouselImageLoader. Success passes the result string to
 * loadNext, and an error passes null, so the loader moves on either way.
 */
package in.netcore.smartechfcm.carousel;

class DownloadResultHandler implements CarouselImageLoader.ResultCallback {
    final CarouselImageLoader loader;

    DownloadResultHandler(CarouselImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(CarouselImageLoader.CarouselException error) {
        this.loader.loadNext(null);
    }

    @Override
    public void onSuccess(String result) {
        this.loader.loadNext(result);
    }
}
