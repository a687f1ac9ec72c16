package com.garmin.explore.sync.library.web

import app.activity.model.ContactMethod
import java.util.UUID

/** A contact as the web sync sends and receives it: one part per contact method. */
data class SyncInReachContact(
    val id: UUID,
    val name: ContactMethod.Name?,
    val phone: ContactMethod.Phone?,
    val email: ContactMethod.Email?,
    val inReach: ContactMethod.InReach?,
) {
    /** The parts of a contact that are compared and synced one by one. */
    enum class SupportedPart { NAME, PHONE, EMAIL, INREACH }
}
