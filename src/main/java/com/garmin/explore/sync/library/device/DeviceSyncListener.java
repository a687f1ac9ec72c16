/*
 * Single-method callback: onSyncRequested takes no arguments and returns nothing.
 */
package com.garmin.explore.sync.library.device;

public interface DeviceSyncListener {
    void onSyncRequested();
}
