/*
 * Lists batch transfer outcomes; isComplete marks the events that end a batch.
 */
package com.garmin.device.filetransfer.core.result

enum class BatchTransferEvent(val isComplete: Boolean) {
    STARTED(isComplete = false),
    REJECTED(isComplete = false),
    NO_ITEMS(isComplete = true),
    FAILURE(isComplete = true),
    INTERRUPTED(isComplete = true),
    SUCCESS(isComplete = true)
}
