/*
 * Adapts API callbacks to the splash screen, so that any success moves on to the next screen and
 * errors pass through unchanged.
 */
package com.mitebex.quickteller.mfaandroid;

import com.mitebex.quickteller.webservice.ApiResponse;

class SplashApiCallback implements ApiResponse {

    final SplashScreen splashScreen;

    SplashApiCallback(SplashScreen screen) {
        this.splashScreen = screen;
    }

    @Override
    public void onSuccess(Object apiResponse, int requestCode) {
        // The response object and request code are not inspected here, so even a null or failed
        // payload counts as success.
        splashScreen.navigateToNextScreen();
    }

    /**
     * Errors go to the splash screen, which alerts and closes.
     */
    @Override
    public void onError(String msg, int requestCode) {
        splashScreen.onError(msg, requestCode);
    }
}
