package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.core.util.CoreTransferUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Asks CoreTransferUtil to delete the given removed files under the unit id of the helper's
 * device, and does nothing else.
 */
internal suspend fun CoroutineScope.queueUploadItemsCleanup(
    helper: AgentQueueHelper,
    removedFiles: List<FileInfo>
) {
    CoreTransferUtil.deleteFilesFor(helper.device.unitId, removedFiles)
}
