/*
 * Downloads firmware described by a SyncDownloadCapability into a directory and destination path,
 * reporting Long progress through a callback; the coroutine-style call completes with a Boolean.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import com.garmin.android.deviceinterface.capabilities.SyncDownloadCapability;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface LegacyDownloader {
    Object downloadFirmware(String deviceId, SyncDownloadCapability downloadRequest, File directory, String destinationPath, Function1<? super Long, Unit> onProgressChanged, Continuation<? super Boolean> continuation);
}
