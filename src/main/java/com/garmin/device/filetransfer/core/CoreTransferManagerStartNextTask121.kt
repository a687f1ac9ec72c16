/*
 * Resumes the transfer loop by starting the next item, labelled for logging.
 */
package com.garmin.device.filetransfer.core

internal fun CoreTransferManager.continueNextItem() {
    startNextItem("continue nextItem")
}
