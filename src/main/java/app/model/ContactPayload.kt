package app.model

import com.garmin.explore.devicedefs.smart.ContactSyncModel

sealed class ContactPayload {
    /**
     * This is fully qualified because the nested Contact shadows app.model.Contact inside
     * ContactPayload.
     */
    data class Contact(val contact: app.model.Contact) : ContactPayload()
    data class PresetMessage(val presetMessage: ContactSyncModel.PresetMessage) : ContactPayload()
}
