/*
 * Supplies an int from getVersion; LineDeviceSyncSessionFactory takes one through syncListener.
 */
package com.garmin.explore.sync.library.device;

public interface DeviceSyncVersionProvider {
    int getVersion();
}
