package in.netcore.smartechfcm.util;

/**
 * Class to hold status messages.
 */
public class StatusMessage {
    // Status code
    public int code;
    // Status message
    public String message;

    /**
     * @param code    status code
     * @param message status message
     */
    public StatusMessage(int code, String message) {
        // Nothing is checked: any code and any message, null included, are kept as given.
        this.code = code;
        this.message = message;
    }
}
