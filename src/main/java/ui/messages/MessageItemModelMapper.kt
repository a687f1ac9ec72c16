/*
 * Turns one stored MessageEntity into the UI MessageItemModel by calling the toMessageItem
 * extension.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import ui.messages.models.MessageItemModel
import ui.messages.models.toMessageItem

internal object MessageItemModelMapper {
    fun toMessageItemModel(message: MessageEntity): MessageItemModel {
        return message.toMessageItem()
    }
}
