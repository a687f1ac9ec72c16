/*
 * Lists sync kinds, each mapped to a lowercase string returned by getSyncType; PENDING and UNKNOWN
 * are deprecated but remain usable constants.
 */
package com.garmin.android.lib.garminmobileanalytics;

public enum SyncType {
    USER_VISIBLE("user-visible"),
    SILENT("silent"),
    @Deprecated
    PENDING("pending"),
    @Deprecated
    UNKNOWN("unknown"),
    AUTOMATIC("automatic");
    
    private String synctype_value;

    private SyncType(String synctype_value) {
        this.synctype_value = synctype_value;
    }

    public String getSyncType() {
        return synctype_value;
    }
}
