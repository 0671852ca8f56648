/*
 * Wraps the "main" sync reply, made of a status, a message and a SyncRecords payload that stays
 * null when its element is absent.
 */
package com.mitebex.quickteller.webservice.response.syncdata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetSyncDataResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "SyncRecords", required = false)
    private SyncRecords syncRecords;

    public String getMessage() {
        return message;
    }

    public SyncRecords getSyncRecords() {
        return syncRecords;
    }

    /**
     * Only 1 counts. A missing success element leaves 0, so the result is false.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setSyncRecords(SyncRecords records) {
        this.syncRecords = records;
    }
}
