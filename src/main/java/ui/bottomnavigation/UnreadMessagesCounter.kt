/*
 * Counts unread messages not sent from delegated devices, so three messages with one delegated
 * deviceUnitId give 2.
 */
package ui.bottomnavigation

import com.garmin.explore.database.inreach.messages.tables.MessageEntity

internal object UnreadMessagesCounter : (List<MessageEntity>, Set<Any?>) -> Int {
    override fun invoke(
        unreadMessages: List<MessageEntity>,
        delegatedDevices: Set<Any?>
    ) =
        unreadMessages.count { !delegatedDevices.contains(it.deviceUnitId) }
}
