/*
 * Merges the connection, inReach activation and mailbox-check flags into one DeviceStatus, and an
 * empty Optional becomes a null isInreachActivated so a missing value stays distinct from false.
 */
package ui.messages.threadslist

import java.util.Optional
import ui.devices.DeviceStatus

internal object CombineDeviceStatusFunction :
    Function3<Boolean, Optional<Boolean>, Boolean, DeviceStatus> {
    override fun invoke(
        connected: Boolean,
        inreachActivated: Optional<Boolean>,
        mailboxCheckInProgress: Boolean
    ): DeviceStatus = DeviceStatus(
        isConnected = connected,
        isInreachActivated = inreachActivated.orElse(null),
        isMailboxCheckInProgress = mailboxCheckInProgress,
    )
}
