package com.mitebex.quickteller.webservice;

/***
 * This is used to give the callback of each api network call
 */
public interface ApiResponse {
    /**
     * requestCode comes back unchanged from the call that made it, so one listener can tell
     * several calls apart.
     */
    void onSuccess(Object object, int requestCode);
    void onError(String errorMessage, int requestCode);
}
