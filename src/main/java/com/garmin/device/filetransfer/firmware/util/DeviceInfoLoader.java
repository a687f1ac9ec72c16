/*
 * Loads information for a DeviceInfo as a coroutine-style call taking a Continuation.
 */
package com.garmin.device.filetransfer.firmware.util;

import com.garmin.gfdi.DeviceInfo;

import kotlin.coroutines.Continuation;

public interface DeviceInfoLoader {
    Object loadInfo(DeviceInfo device, Continuation continuation);
}
