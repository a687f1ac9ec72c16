/*
 * Pairs a message's UUID with an optional received flag, status set, device payload and preset id;
 * only the UUID is required.
 */
package app.model

import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.DeviceMessage
import java.util.UUID

data class Message(
    val uuid: UUID,
    val received: Boolean?,
    val status: Set<MessageStatus>?,
    val messageData: DeviceMessage?,
    val presetId: Int?
)
