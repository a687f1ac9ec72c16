/*
 * Builds a thread list entry from an overview row, combining the last message's fields with
 * addresses the caller supplies.
 */
package ui.messages.models

import com.garmin.explore.database.inreach.messages.tables.MessageThreadOverview

/**
 * status!! throws when the status is null; with suppressPresets, statuses 1 and 4 become null.
 */
fun MessageThreadOverview.toThreadListItem(addresses: List<AddressModel>, suppressPresets: Boolean) =
    MessageListItem.MessageThreadListItemModel(
        thread = thread.toThreadItemModel(),
        lastMessageStatus = status!!.let { if (suppressPresets && isPresetSuppressed(it)) null else it },
        lastMessageContent = content,
        lastMessageCreationDate = creationDate,
        lastMessageReceivedDate = receivedDate,
        addresses = addresses,
        lastFailedMessageDate = lastFailedMessageDate
    )
