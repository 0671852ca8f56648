/*
 * Sends the user home from the thank-you screen by calling its goHome.
 */
package app.screens;

import android.view.View;

class ThankYouContinueListener implements View.OnClickListener {
    final ThankYouFragment screen;

    ThankYouContinueListener(ThankYouFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.goHome();
    }
}
