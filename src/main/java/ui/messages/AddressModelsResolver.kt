package ui.messages

import com.garmin.explore.database.inreach.messages.dao.AllContacts
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import ui.messages.models.AddressModel

/**
 * Resolves address models for a message thread from the full contact list.
 */
internal class AddressModelsResolver(
    private val source: MessagesDataSource,
    private val thread: ThreadEntity,
) {
    /**
     * Matches against the thread given at construction, so one resolver serves exactly one thread.
     */
    fun resolveAddressModels(allContacts: AllContacts): List<AddressModel> =
        source.matchContactsToThread(thread, allContacts)
}
