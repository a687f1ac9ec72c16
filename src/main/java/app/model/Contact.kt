/*
 * Holds one contact's details, and pairs each editable group (name, email, mobile, inreach) with
 * the nullable time it was last edited.
 */
package app.model

import java.util.Date
import java.util.UUID

data class Contact(
    val uuid: UUID,
    val readOnly: Boolean?,
    val nameEditTime: Date?,
    val firstName: String?,
    val lastName: String?,
    val organization: String?,
    val emailEditTime: Date?,
    val email: String?,
    val mobileEditTime: Date?,
    val mobile: String?,
    val inreachEditTime: Date?,
    val inreach: String?,
)
