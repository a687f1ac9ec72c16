/*
 * Converts between the editable form of a contact and ContactItemModel, and also checks and merges
 * edits. Building a model formats each address according to its kind and treats empty names as
 * absent. Merging fills any unset edit field from the stored contact and records each address the
 * edit replaced, so the previous value stays available next to the new one.
 */
package ui.messages.contacts

import java.util.UUID
import ui.messages.models.ContactItemModel

fun EditedContact.toContactItemModel(uuid: UUID, formatter: AddressFormatter): ContactItemModel {
    // Empty names become null, so the model never holds "". Blank names such as " " are kept.
    val firstName = this.firstName.takeUnless { it.isNullOrEmpty() }
    val lastName = this.lastName.takeUnless { it.isNullOrEmpty() }
    val organization = this.organization
    // The formatter's second argument selects the address kind: 0 mobile, 1 inReach, 2 email.
    val inReach = this.inReach?.let { formatter.formatAddress(it, 1) }
    val mobile = this.mobile?.let { formatter.formatAddress(it, 0) }
    val email = this.email?.let { formatter.formatAddress(it, 2) }
    // isEditable is always true here: a model built from an edit is an editable contact.
    return ContactItemModel(uuid, firstName, lastName, organization, email, mobile, inReach, isEditable = true)
}

/**
 * Fields are copied unchanged, without formatting. The replaced* fields start as null because
 * nothing has been replaced yet.
 */
fun ContactItemModel.toEditedContact(): EditedContact {
    val model = this
    val normalizedFirstName = model.firstName
    val normalizedLastName = model.lastName
    val normalizedOrg = model.organization
    val mobile = model.mobile
    val email = model.email
    val inReach = model.inReach
    return EditedContact(
        firstName = normalizedFirstName,
        lastName = normalizedLastName,
        organization = normalizedOrg,
        inReach = inReach,
        replacedInReach = null,
        mobile = mobile,
        replacedMobile = null,
        email = email,
        replacedEmail = null,
    )
}

fun EditedContact.hasNoFirstName(): Boolean {
    return this.firstName.isNullOrBlank()
}

fun EditedContact.hasNoLastName(): Boolean = this.lastName.isNullOrBlank()

/**
 * Returns true only when all three addresses are null or blank. For example, an email of " " alone
 * counts as no address.
 */
fun EditedContact.hasNoAddress(): Boolean {
    return this.inReach.isNullOrBlank() && this.mobile.isNullOrBlank() && this.email.isNullOrBlank()
}

/**
 * A null edit field falls back to the contact's value. A non-null edit value wins, even if it is
 * empty.
 */
fun EditedContact.mergeWith(contact: ContactItemModel): EditedContact {
    val edited = this
    val firstName = edited.firstName ?: contact.firstName
    val lastName = edited.lastName ?: contact.lastName
    val organization = edited.organization ?: contact.organization
    // The "touched" values keep the contact's previous address when the edit replaced it.
    val mobile = edited.mobile ?: contact.mobile
    // Example: contact mobile "111" and edited mobile "222" give mobile "222" and replacedMobile
    // "111". An edited mobile of null or "111" gives a replacedMobile of null.
    val mobileTouched =
        if (edited.mobile != null && contact.mobile != edited.mobile) contact.mobile else null
    val email = edited.email ?: contact.email
    val emailTouched =
        if (edited.email != null && contact.email != edited.email) contact.email else null
    val inReach = edited.inReach ?: contact.inReach
    val inReachTouched =
        if (edited.inReach != null && contact.inReach != edited.inReach) contact.inReach else null
    // copy keeps any other EditedContact fields as they are in the edit.
    return copy(
        firstName = firstName,
        lastName = lastName,
        organization = organization,
        inReach = inReach,
        replacedInReach = inReachTouched,
        mobile = mobile,
        replacedMobile = mobileTouched,
        email = email,
        replacedEmail = emailTouched,
    )
}
