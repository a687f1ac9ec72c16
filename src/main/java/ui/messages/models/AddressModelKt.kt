/*
 * Maps AddressModel's numeric addressType to a color, icon, chip background and validation
 * message. It builds typed AddressModels from a contact's phone, inReach and email entries. It
 * checks validity, and splits a recipient list into a SpecialAddress EnumSet (types 4–6) and a
 * plain Addresses set.
 */
@file:JvmName("AddressModelKt")

package ui.messages.models

import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.MessageAddress
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import java.util.EnumSet
import ui.messages.contactDisplayName

/**
 * These are the named address types. Types 4 to 8 are used below as raw numbers, and -1 marks an
 * invalid address.
 */
const val MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE = 0
const val MESSAGES_COMPOSE_ADDRESS_TYPE_INREACH = 1
const val MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL = 2
const val MESSAGES_COMPOSE_ADDRESS_TYPE_INVALID = -1

/**
 * Only the invalid type gets white and types 4–6 get their own colors. Phone, inReach, email and
 * every other type use colorPrimary.
 */
val AddressModel.colorRes: Int
    get() = when (addressType) {
        MESSAGES_COMPOSE_ADDRESS_TYPE_INVALID -> R.color.white
        4 -> R.color.special_address_mapshare_green
        5 -> R.color.special_address_facebook_blue
        6 -> R.color.special_address_twitter_blue
        else -> R.color.colorPrimary
    }

/**
 * The invalid type and any type not listed here fall through to sync_failed_alert.
 */
val AddressModel.iconRes: Int
    get() = when (addressType) {
        MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE -> R.drawable.ic_messages_small_phone
        MESSAGES_COMPOSE_ADDRESS_TYPE_INREACH -> R.drawable.ic_messages_small_inreach
        MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL -> R.drawable.ic_messages_small_email
        4 -> R.drawable.ic_mapshare
        5 -> R.drawable.ic_messages_badge_facebook
        6 -> R.drawable.ic_messages_badge_twitter
        7,
        8 -> R.drawable.ic_unknown_address
        else -> R.drawable.sync_failed_alert
    }

/**
 * Only the invalid type gets the error chip; every other type gets the normal chip.
 */
val AddressModel.chipBackground: Int
    get() = when (addressType) {
        MESSAGES_COMPOSE_ADDRESS_TYPE_INVALID -> R.drawable.address_chip_background_error
        else -> R.drawable.address_chip_background_normal
    }

/**
 * Returns null when the contact has no number list. Each number becomes a phone-type AddressModel
 * that points back to this contact.
 */
fun ContactItemModel.phoneAddresses(): List<AddressModel>? {
    return availableMobileNumbers?.map { address ->
        AddressModel(
                address = address,
                contact = this,
                addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE
        )
    }
}

fun ContactItemModel.primaryPhoneAddress(): AddressModel? {
    return mobile?.let { mobile ->
        AddressModel(
                address = mobile,
                contact = this,
                addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE
        )
    }
}

fun ContactItemModel.inReachAddresses(): List<AddressModel>? {
    return availableInreachAddresses?.map { address ->
        AddressModel(
                address = address,
                contact = this,
                addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_INREACH
        )
    }
}

fun ContactItemModel.primaryInReachAddress(): AddressModel? {
    return inReach?.let { inReachAddress ->
        AddressModel(
                address = inReachAddress,
                contact = this,
                addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_INREACH
        )
    }
}

fun ContactItemModel.emailAddresses(): List<AddressModel>? {
    return availableEmailAddresses?.map { address ->
        AddressModel(
                address = address,
                contact = this,
                addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL
        )
    }
}

fun ContactItemModel.primaryEmailAddress(): AddressModel? {
    return email?.let { email ->
        AddressModel(
                address = email,
                contact = this,
                addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL
        )
    }
}

/**
 * orEmpty treats a null list as empty, so the result is never null. Entries are ordered phone,
 * then inReach, then email.
 */
fun ContactItemModel.allAddresses(): List<AddressModel> {
    return phoneAddresses().orEmpty() +
            inReachAddresses().orEmpty() +
            emailAddresses().orEmpty()
}

/**
 * Falls back to the raw address when there is no contact or the contact has no display name.
 */
fun AddressModel.displayName(): String {
    return contact?.contactDisplayName() ?: address
}

fun List<AddressModel>.friendlyNames(): String {
    // Names are joined with a comma and no space, for example "Ann,Bob".
    return joinToString(",") { addressModel -> addressModel.displayName() }
}

/**
 * A phone address without a leading + gets the country-code message. For example, "5551234" asks
 * for a country code, while "+15551234" reports an invalid number. Types other than phone, email
 * and inReach get the email message.
 */
val AddressModel.validationErrorMessage: Int
    get() = when (addressType) {
        MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE -> if (!address.startsWith("+")) {
            R.string.alert_message_country_code_required
        } else {
            R.string.alert_message_invalid_phone_number
        }
        MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL -> R.string.alert_message_invalid_email_address
        MESSAGES_COMPOSE_ADDRESS_TYPE_INREACH -> R.string.alert_message_invalid_inReach_address
        else -> R.string.alert_message_invalid_email_address
    }

val AddressModel.isValid: Boolean
    get() = addressType != MESSAGES_COMPOSE_ADDRESS_TYPE_INVALID

/**
 * An empty list counts as not valid.
 */
val List<AddressModel>.allValid: Boolean
    get() = !this.isEmpty() && this.all {
        it.addressType != MESSAGES_COMPOSE_ADDRESS_TYPE_INVALID
    }

// 4: MapShare, 5: Facebook, 6: Twitter
val AddressModel.isSpecial: Boolean
    get() = addressType == 4 || addressType == 5 || addressType == 6

// Type 8 carries a preset id that still has to be resolved
val AddressModel.isUnresolvedPreset: Boolean
    get() = addressType == 8 && presetId != null

val AddressModel.hasUnresolvedId: Boolean
    get() = unresolvedAddressId != null

/**
 * Returns null rather than an empty set, because EnumSet.copyOf throws on an empty collection.
 */
fun List<AddressModel>.specialAddressSet(): EnumSet<SpecialAddress>? {
    return filter {
        it.isSpecial
    }.mapNotNull { address ->
        when (address.addressType) {
            4 -> SpecialAddress.MAPSHARE
            5 -> SpecialAddress.FACEBOOK
            6 -> SpecialAddress.TWITTER
            else -> null
        }
    }.takeIf {
        !it.isEmpty()
    }?.let { specialAddressList ->
        EnumSet.copyOf(specialAddressList)
    }
}

/**
 * Drops special types and type-8 presets that carry a presetId, and wraps the rest as
 * MessageAddress. For example, [email, MapShare] yields Addresses holding only the email. Returns
 * null when nothing is left.
 */
fun List<AddressModel>.toSpecialAddressList(): Addresses? {
    return filterNot {
        it.isSpecial
    }.filterNot {
        it.isUnresolvedPreset
    }.map { address ->
        MessageAddress(address.address)
    }.takeIf {
        !it.isEmpty()
    }?.let { messageAddressList ->
        Addresses(messageAddressList.toSet())
    }
}
