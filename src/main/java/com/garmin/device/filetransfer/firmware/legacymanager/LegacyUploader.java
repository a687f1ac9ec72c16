/*
 * Uploads per a SyncUploadCapability to a device, using a caller's logger and a system-upgrade
 * flag, as a coroutine-style call taking a Continuation.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability;
import com.garmin.gfdi.DeviceInfo;

import org.slf4j.Logger;

import kotlin.coroutines.Continuation;

public interface LegacyUploader {
    Object upload(
            Logger logger,
            DeviceInfo deviceId,
            SyncUploadCapability uploadRequest,
            boolean isSystemUpgrade,
            Continuation continuation);
}
