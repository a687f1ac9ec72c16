/*
 * Converts contact rows from the two contact tables into ContactItemModel, writes models back as
 * ContactEntity rows, and adds addresses to a model. Records in exploreContacts hold single
 * values. ContactEntity rows hold comma-joined lists, which are split on read into a primary value
 * (the first entry) plus the full list. toContactRow joins the lists back, so the primary value
 * after a round trip is the list's first entry.
 */
package ui.messages.models

import com.garmin.explore.database.inreach.messages.dao.AllContacts
import com.garmin.explore.database.inreach.messages.tables.ContactEntity
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity

/**
 * Explore contacts come first, then the others; entries of any other runtime type are dropped by
 * filterIsInstance.
 */
fun AllContacts.toContactItems() = exploreContacts.filterIsInstance<InreachContactEntity>().map(InreachContactEntity::fromContactRecord) +
    nonExploreContacts.filterIsInstance<ContactEntity>().map(ContactEntity::fromContactRow)

/**
 * Empty first or last names become null; organization keeps an empty string.
 */
fun InreachContactEntity.fromContactRecord(): ContactItemModel = ContactItemModel(
    uuid = uuid,
    firstName = namePart.firstName?.takeIf { it.isNotEmpty() },
    lastName = namePart.lastName?.takeIf { it.isNotEmpty() },
    organization = namePart.organization,
    email = email,
    mobile = phone,
    inReach = inReach,
    isEditable = isEditable
)

/**
 * An email of "a@x,b@y" gives email "a@x" and availableEmailAddresses ["a@x","b@y"]; an empty
 * string gives "" and [""].
 */
fun ContactEntity.fromContactRow(): ContactItemModel = ContactItemModel(
    uuid = contactUuid,
    firstName = firstName?.takeIf { it.isNotEmpty() },
    lastName = lastName?.takeIf { it.isNotEmpty() },
    organization = null,
    email = email?.split(",")?.firstOrNull(),
    mobile = mobile?.split(",")?.firstOrNull(),
    inReach = inReach?.split(",")?.firstOrNull(),
    availableEmailAddresses = email?.split(","),
    availableMobileNumbers = mobile?.split(","),
    availableInreachAddresses = inReach?.split(","),
    androidContactId = androidContactId,
    isEditable = false
)

/**
 * Only the available lists are stored, not the primary fields, organization or isEditable.
 */
fun ContactItemModel.toContactRow(): ContactEntity = ContactEntity(
    contactUuid = uuid,
    firstName = firstName,
    lastName = lastName,
    email = availableEmailAddresses?.joinToString(","),
    mobile = availableMobileNumbers?.joinToString(","),
    inReach = availableInreachAddresses?.joinToString(","),
    androidContactId = androidContactId
)

/**
 * Type 0 is mobile, 1 inReach and 2 email; other codes return the model unchanged. Duplicates are
 * not checked.
 */
fun ContactItemModel.withAddress(address: String, type: Int) = when (type) {
    1 -> {
        if (availableInreachAddresses == null) {
            copy(inReach = address, availableInreachAddresses = listOf(address))
        } else {
            // Once a list exists, appending leaves the primary value as it was.
            copy(availableInreachAddresses = availableInreachAddresses.plus(address))
        }
    }

    0 -> {
        if (availableMobileNumbers == null) {
            copy(mobile = address, availableMobileNumbers = listOf(address))
        } else {
            copy(availableMobileNumbers = availableMobileNumbers.plus(address))
        }
    }

    2 -> {
        if (availableEmailAddresses == null) {
            copy(email = address, availableEmailAddresses = listOf(address))
        } else {
            copy(availableEmailAddresses = availableEmailAddresses.plus(address))
        }
    }

    else -> this
}
