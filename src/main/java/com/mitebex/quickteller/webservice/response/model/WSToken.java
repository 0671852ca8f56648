/*
 * Maps the "main" reply that carries a web-service token, a status code, a message and Android
 * app-version data, and turns the integer success code into yes/no checks. Its root is strict by
 * default, so an element not declared here makes the read fail. Missing optional int elements read
 * as 0.
 */
package com.mitebex.quickteller.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main")
public class WSToken {
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "ws_token", required = false)
    private String wsToken;

    @Element(name = "api_app_version_android", required = false)
    private int appVersion;

    @Element(name = "api_app_force_update_android", required = false)
    private int forceFullyUpdate;

    @Element(name = "api_app_update_msg_android", required = false)
    private String appUpdateMessage;

    public String getAppUpdateMessage() {
        return appUpdateMessage;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getForceFullyUpdate() {
        return forceFullyUpdate;
    }

    public String getMessage() {
        return message;
    }

    public int getSuccess() {
        return success;
    }

    public String getWsToken() {
        return wsToken;
    }

    /**
     * Only -100 counts, so success -100 gives true here but false from needToRegenerateToken.
     */
    public boolean isChecksumFail() {
        return success == -100;
    }

    /**
     * Also true when the reply had no success element, since the int then stays 0.
     */
    public boolean isInvalidWsTokenApiResponse() {
        return getSuccess() == 0;
    }

    /**
     * True for exactly four codes, -200, -300, -400 and -500. For example, -300 gives true, while
     * -100 or 0 give false.
     */
    public boolean needToRegenerateToken() {
        return success == -500 || success == -400 || success == -300 || success == -200;
    }

    public void setAppUpdateMessage(String appUpdateMessage) {
        this.appUpdateMessage = appUpdateMessage;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setForceFullyUpdate(int forceFullyUpdate) {
        this.forceFullyUpdate = forceFullyUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setWsToken(String wsToken) {
        this.wsToken = wsToken;
    }
}
