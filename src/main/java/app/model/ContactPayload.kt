/*
 * Sealed, so a when over it must handle both the contact case and the preset-message case.
 */
package app.model

import com.garmin.explore.devicedefs.smart.ContactSyncModel

sealed class ContactPayload {
    data class ContactEntry(val contact: Contact) : ContactPayload()
    data class PresetMessageEntry(val presetMessage: ContactSyncModel.PresetMessage) : ContactPayload()
}
