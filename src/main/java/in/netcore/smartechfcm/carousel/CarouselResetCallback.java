/*
 * Image-loader finish listener that restarts the held carousel at its first pair through
 * showFromStart.
 */
package in.netcore.smartechfcm.carousel;

class CarouselResetCallback implements CarouselImageLoader.OnFinishedListener {
    final Carousel carousel;

    CarouselResetCallback(Carousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onFinished() {
        this.carousel.showFromStart();
    }
}
