/*
 * Result listener told of each batch event by device and batch id, then of completion.
 */
package com.garmin.device.filetransfer.core.result;

import com.garmin.gfdi.DeviceInfo;

public interface BatchTransferListener extends ResultListener {
    void onBatchEvent(DeviceInfo device, String batchId, BatchTransferEvent event);

    void onBatchComplete(DeviceInfo device);
}
