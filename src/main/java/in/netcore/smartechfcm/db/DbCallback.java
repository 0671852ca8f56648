package in.netcore.smartechfcm.db;

/**
 * Told the row id of a stored event, or -1 when the insert failed.
 */
public interface DbCallback {
    void onComplete(long rowId);
}
