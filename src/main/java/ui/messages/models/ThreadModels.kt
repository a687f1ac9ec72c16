/*
 * Converts stored thread records into UI models: a thread entity maps to a thread item, and a
 * thread holder becomes that item plus its messages in date order, each converted with the
 * guest-device flag.
 */
package ui.messages.models

import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadHolder
import devices.toParcelableUnitId
import ui.messages.toNameList

fun ThreadEntity.toThreadItemModel() =
    ThreadItemModel(
        uuid = uuid,
        deviceUnitId = this.deviceUnitId.toParcelableUnitId(),
        addresses = addresses?.toNameList(),
        isEmergency = this.isEmergency,
        presetId = this.presetId,
        specialAddresses = this.specialAddresses,
        unresolvedAddresses = this.unresolvedAddresses?.set?.toList()
    )

fun ThreadHolder.toThreadWithMessagesModel(isGuestDevice: Boolean, addresses: List<AddressModel>? = null): ThreadWithMessagesModel {
    // The holder's thread must be non-null, or this throws.
    val thread = this.thread!!.toThreadItemModel()
    return ThreadWithMessagesModel(
        thread,
        this.messages
            // Sort messages from oldest to newest by received date, falling back to creation date
            .sortedWith(kotlin.Comparator { a, b ->
                val aDate = a.receivedDate ?: a.creationDate
                // A message without a received date sorts by creation date, so one received at
                // 10:05 follows one created at 10:00.
                val bDate = b.receivedDate ?: b.creationDate
                compareValues(aDate, bDate)
            })
            .map {
                it.toMessageItem(isGuestDevice)
            },
        addresses
    )
}
