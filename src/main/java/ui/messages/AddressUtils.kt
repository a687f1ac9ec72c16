/*
 * Turns address data into display values and AddressModel lists. Special addresses get a fixed
 * label and a numeric id, contacts get a display name, and id sets become AddressModel entries
 * typed 7 or 8.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import java.util.EnumSet
import ui.messages.models.AddressModel
import ui.messages.models.ContactItemModel

fun SpecialAddress.specialAddressIconId(): Int {
    return when (this) {
        SpecialAddress.MAPSHARE -> 4
        SpecialAddress.FACEBOOK -> 5
        SpecialAddress.TWITTER -> 6
        SpecialAddress.INSTAGRAM -> 9
    }
}

fun SpecialAddress.specialAddressLabel(): String {
    return when (this) {
        SpecialAddress.MAPSHARE -> "MapShare"
        SpecialAddress.FACEBOOK -> "Facebook"
        SpecialAddress.TWITTER -> "Twitter"
        SpecialAddress.INSTAGRAM -> "Instagram"
    }
}

fun ContactItemModel.contactDisplayName(): String {
    // Uses "first last" when both names exist, otherwise either name alone, then mobile, email and
    // inReach in that order. For example, firstName "Ann" with lastName null gives "Ann", and
    // all-null fields give "".
    return when {
        firstName != null && lastName != null -> "${firstName} ${lastName}"
        firstName != null -> firstName
        lastName != null -> lastName
        else -> mobile ?: email ?: inReach ?: ""
    }
}

/**
 * Preset-id models use type 8, while AddressSet ids below use type 7.
 */
fun Int.addressModelFromId() = AddressModel(this.toString(), null, addressType = 8, presetId = this)

fun AddressSet.toAddressModelsFromIds() = set.map { AddressModel(it.toString(), null, addressType = 7, unresolvedAddressId = it) }

/**
 * The icon id also serves as addressType, so these models get 4, 5, 6 or 9 instead of 7 or 8.
 */
fun EnumSet<SpecialAddress>.specialAddressModels() = map { AddressModel(it.specialAddressLabel(), null, addressType = it.specialAddressIconId()) }

fun Addresses.toNameList(): List<String> = set.map { it.value }
