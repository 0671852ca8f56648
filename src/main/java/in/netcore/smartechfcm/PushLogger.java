package in.netcore.smartechfcm;

/**
 * Receives the payload of each push shown.
 */
public interface PushLogger {
    void log(String message);
}
