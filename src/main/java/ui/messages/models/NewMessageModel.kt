package ui.messages.models

import ui.messages.entry.MessageLocationInfo
import java.util.Date

/**
 * Represents the data captured while creating a new message.
 */
data class NewMessageModel(
    val creationDate: Date,
    val messageContent: String,
    val locationInfo: MessageLocationInfo?
)
