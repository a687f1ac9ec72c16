/*
 * Holds one contact's UUID, with optional name parts, email, mobile, inReach value and Android
 * contact id.
 */
package com.garmin.explore.database.inreach.messages.tables

import java.util.UUID

data class ContactEntity(
    val contactUuid: UUID,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val mobile: String?,
    val inReach: String?,
    val androidContactId: Long?
)
