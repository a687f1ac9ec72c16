/*
 * Refers to a contact by UUID with per-field edit times but no field values; the flags default to
 * false.
 */
package app.model

import java.util.Date
import java.util.UUID

data class ContactReference(
    val uuid: UUID,
    val deleted: Boolean = false,
    val readOnly: Boolean = false,
    val nameEditTime: Date? = null,
    val emailEditTime: Date? = null,
    val mobileEditTime: Date? = null,
    val inreachEditTime: Date? = null,
)
