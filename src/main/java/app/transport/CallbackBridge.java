package app.transport;

import okhttp3.Response;

import java.io.IOException;

class CallbackBridge implements app.transport.Callback {
    final ServiceMethod serviceMethod;
    final Callback callback;

    CallbackBridge(ServiceMethod serviceMethod, Callback callback) {
        this.serviceMethod = serviceMethod;
        this.callback = callback;
    }

    private void notifyFailure(Throwable t) {
        try {
            callback.onFailure(serviceMethod, t);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException t) {
        notifyFailure(t);
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        ParsedResponse parsedResponse;
        try {
            parsedResponse = serviceMethod.toResponse(response);
        } catch (Throwable ex) {
            ErrorLog.log(ex);
            notifyFailure(ex);
            return;
        }

        try {
            callback.onResponse(serviceMethod, parsedResponse);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
