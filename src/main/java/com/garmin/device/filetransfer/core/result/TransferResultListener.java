/*
 * Callback pair: success receives a FileTransfer, failure receives a FileTransferProgress.
 */
package com.garmin.device.filetransfer.core.result;

public interface TransferResultListener {
    void onSuccess(FileTransfer result);

    void onFailure(FileTransferProgress result);
}
