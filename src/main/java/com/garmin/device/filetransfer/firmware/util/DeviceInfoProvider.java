/*
 * A TransferCallback that also fetches information for a DeviceInfo as a coroutine-style call.
 */
package com.garmin.device.filetransfer.firmware.util;

import com.garmin.gfdi.DeviceInfo;

import callback.TransferCallback;

import kotlin.coroutines.Continuation;

public interface DeviceInfoProvider extends TransferCallback {
    Object fetchInfo(DeviceInfo device, Continuation continuation);
}
