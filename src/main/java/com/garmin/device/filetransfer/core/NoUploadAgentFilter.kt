/*
 * Predicate on file metadata that delegates to hasNoUploadAgent, evaluated with the scheduler as
 * receiver.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.data.FileMetadata

internal class NoUploadAgentFilter(
    private val scheduler: CoreTransferManager,
) : (FileMetadata) -> Boolean {
    override fun invoke(metadata: FileMetadata): Boolean = with(scheduler) { metadata.hasNoUploadAgent() }
}
