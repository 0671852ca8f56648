package com.mitebex.quickteller.mfaandroid;

import com.mitebex.quickteller.webservice.ApiResponse;

class SplashApiCallback implements ApiResponse {

    final SplashScreen splashScreen;

    SplashApiCallback(SplashScreen screen) {
        this.splashScreen = screen;
    }

    @Override
    public void onSuccess(Object apiResponse, int requestCode) {
        splashScreen.navigateToNextScreen();
    }

    /**
     * Errors are ignored, so the splash screen moves on only after a successful call.
     */
    @Override
    public void onError(String msg, int requestCode) {
    }
}
