package in.netcore.smartechfcm.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the carousel's clicks (arrows, items, body) and hands them to Carousel with the state
 * parcelled into the click.
 */
public class CarouselEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        CarouselState state = (CarouselState) extras.getParcelable("in.netcore.smartechfcm.CAROUSEL_SET_UP_KEY");
        Carousel.getInstance(context).handleAction(extras.getInt("carouselItemClicked"), state);
    }
}
