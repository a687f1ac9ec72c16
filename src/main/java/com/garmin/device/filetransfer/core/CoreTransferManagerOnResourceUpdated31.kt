/*
 * Any resource update triggers startNextItem, with the event text as reason.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.ResourceUpdateEvent

internal fun CoreTransferManager.onResourceUpdated31(event: ResourceUpdateEvent) {
    startNextItem("$event")
}
