package in.netcore.smartechfcm.carousel;

/**
 * Advances the loader whether or not a download failed; a failure is passed on as null.
 */
class DownloadResultHandler implements Carousel2.ResultCallback {
    final Carousel2 loader;

    DownloadResultHandler(Carousel2 loader) {
        this.loader = loader;
    }

    @Override
    public void onError(Carousel2.CarouselException error) {
        this.loader.loadNext(null);
    }

    @Override
    public void onSuccess(String result) {
        this.loader.loadNext(result);
    }
}
