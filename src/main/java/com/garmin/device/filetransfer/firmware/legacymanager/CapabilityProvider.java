/*
 * Maps a device id string to its sync upload capability, its sync download capability and its
 * DeviceInfo, through three lookups.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import com.garmin.android.deviceinterface.capabilities.SyncDownloadCapability;
import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability;
import com.garmin.gfdi.DeviceInfo;

public interface CapabilityProvider {
    SyncUploadCapability getUploadCapability(String deviceId);

    SyncDownloadCapability getDownloadCapability(String deviceId);

    DeviceInfo getDevice(String deviceId);
}
