/*
 * A messenger that is also told about disconnection and about changes in sync status.
 */
package com.garmin.gfdi.core;

import com.garmin.gfdi.GfdiMessenger;

public interface SyncListener extends GfdiMessenger {
    void onDisconnected();

    void onSyncStatus(int syncStatus);
}
