/*
 * Orders an agent's files by the priority of each file's resolved transfer type, highest first.
 * This works because compare computes the right-hand item's priority first and compares it against
 * the left-hand one.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.resolveAgentTransferType

internal class DownloadPriorityComparator(
    private val agent: Agent,
    private val helper: AgentQueueHelper,
) : Comparator<Pair<FileMetadata, FileDataSource>> {
    override fun compare(lhs: Pair<FileMetadata, FileDataSource>, rhs: Pair<FileMetadata, FileDataSource>): Int {
        val leftPriority = agent.resolveAgentTransferType(rhs.first, helper.device).priority
        val rightPriority = agent.resolveAgentTransferType(lhs.first, helper.device).priority
        // Example: lhs has priority 1 and rhs has 5. compareValues(5, 1) is positive, so lhs sorts
        // after rhs.
        return compareValues(leftPriority, rightPriority)
    }
}
