/*
 * Takes the first regular thread without a preset and hands the messaging manager a made-up
 * message list notification for that thread's device, carrying three address entries numbered 1 to
 * 3.
 */
package ui.accountdetails

import com.garmin.explore.devicedefs.smart.MessageServiceModel
import java.util.UUID

internal class SendMessageListNotification(private val fragment: DeveloperSettingsFragment) :
    suspend () -> Unit {

    override suspend fun invoke() {
        val messagesDao = fragment.messagesDao
        val messages = messagesDao.getRegularThreadsWithoutPreset()
        if (messages.isEmpty()) return
        // Stops without doing anything when there are no such threads or the first one has no
        // device unit id.
        val deviceId = messages.first().deviceUnitId ?: return
        val messagingManager = fragment.messagingManager
        // Each call builds the notification with a new random UUID, an empty set and null for the
        // remaining optional fields.
        messagingManager.handleMessageListNotification(
            deviceId, MessageServiceModel.MessageStatusNotification(
                UUID.randomUUID(), emptySet(), null, null, null, null, null, null,
                listOf(
                    MessageServiceModel.AddressModel(1, listOf("a@a.example")),
                    MessageServiceModel.AddressModel(2, listOf("b@b.example")),
                    MessageServiceModel.AddressModel(3, listOf("c@c.example"))
                )
            )
        )
    }
}
