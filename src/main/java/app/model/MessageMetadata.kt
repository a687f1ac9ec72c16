/*
 * Describes a message without its payload; every field defaults to null, so a caller can name just
 * the fields it knows.
 */
package app.model

import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.BinaryMessageType
import com.garmin.explore.devicedefs.smart.TextMessageType
import java.util.Date
import java.util.UUID

data class MessageMetadata(
    val uuid: UUID? = null,
    val received: Boolean? = null,
    val status: Set<MessageStatus>? = null,
    val hasLocation: Boolean? = null,
    val modifiedTime: Date? = null,
    val typeSpecific: MessageType? = null
) {
    /**
     * Being sealed, a `when` over `typeSpecific` covers exactly the binary and text variants, each
     * wrapping a nullable library type.
     */
    sealed class MessageType {
        data class BinaryMessage(val binaryMessageType: BinaryMessageType?) : MessageType()
        data class TextMessage(val textMessageType: TextMessageType?) : MessageType()
    }
}
