/*
 * Recognizes and normalizes message recipient addresses by integer type code. Phone checks parse
 * with libphonenumber against a country worked out once, lazily, from the device, and inReach
 * checks search two domain regexes. E-mail checks use the platform pattern. classifyAddress and
 * parseAddress test the types in different orders, so a string that fits several types can get
 * different codes from each. parseAddress also formats the address for its type and returns null
 * for blank input.
 */
package ui.messages.contacts

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Patterns
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.util.Locale
import ui.messages.models.AddressModel
import ui.messages.specialAddressLabel

/**
 * Address types: 0 phone, 1 inReach, 2 e-mail, 3 empty, 4 MapShare, 5 Facebook, 6 Twitter, -1 unrecognized.
 */
class AddressFormatter(private val context: Context) {

    // Network country first, then the default locale's country, then US
    private val countryCode: String by lazy {
        ((context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso?.let {
            // An empty ISO code from the network counts as absent, so the locale fallback applies.
            if (it.isNotEmpty()) it else null
        } ?: Locale.getDefault()?.country?.takeIf { it.isNotEmpty() } ?: Locale.US.country).uppercase(Locale.US)
    }

    /**
     * Returns the E.164 form, for example a valid ten-digit US national number with country US
     * becomes "+1" plus those digits, while unparsable or invalid input comes back unchanged.
     */
    fun normalizePhoneNumber(phoneNumber: String): String {

        val phoneUtil = PhoneNumberUtil.getInstance()

        val phoneModel: Phonenumber.PhoneNumber? = try {
            phoneUtil.parse(phoneNumber, countryCode)
        } catch (error: NumberParseException) {
            return phoneNumber
        }

        if (!phoneUtil.isValidNumber(phoneModel)) {
            return phoneNumber
        }

        return phoneUtil.format(phoneModel, PhoneNumberUtil.PhoneNumberFormat.E164)
    }

    fun isNotAddressType(address: String?, addressType: Int): Boolean {
        // Blank input is false here and also in matchesAddressType, so a blank address is neither
        // a match nor a mismatch.
        if (address.isNullOrBlank()) {
            return false
        }

        return !matchesAddressType(address, addressType)
    }

    fun matchesAddressType(address: String?, addressType: Int): Boolean {

        if (address.isNullOrBlank()) {
            return false
        }

        // Type 3 (empty) and any unknown code fall to else and never match, while 4 to 6 need an
        // exact, case-sensitive match with the special label.
        return when (addressType) {
            0 -> isPhoneNumber(address)
            1 -> isInreachAddress(address)
            2 -> isEmailAddress(address)
            4 -> address == SpecialAddress.MAPSHARE.specialAddressLabel()
            5 -> address == SpecialAddress.FACEBOOK.specialAddressLabel()
            6 -> address == SpecialAddress.TWITTER.specialAddressLabel()
            else -> false
        }
    }

    // Rewrites the legacy inReach domain to the current one
    fun formatInreachAddress(address: String): String {
        // Keeps the local part captured by group 1 and swaps only the domain, and every match in
        // the string is replaced.
        return if (delormeAddressPattern.containsMatchIn(address)) {
            delormeAddressPattern.replace(address) {
                "${it.groupValues[1]}inreach.garmin.com"
            }
        } else {
            address
        }
    }

    fun formatAddress(rawAddress: String, addressType: Int): String {
        return when (addressType) {
            0 -> normalizePhoneNumber(rawAddress)
            1 -> formatInreachAddress(rawAddress)
            else -> rawAddress
        }
    }

    fun classifyAddress(rawString: String): Int {
        // Phone is tested first, so a string that parses as a valid number gets 0 even if another
        // pattern also fits. Only the empty string reaches 3, because a whitespace-only string
        // fails every test and gets -1.
        return when {
            isPhoneNumber(rawString) -> 0
            isInreachAddress(rawString) -> 1
            isEmailAddress(rawString) -> 2
            rawString.isEmpty() -> 3
            else -> -1
        }
    }

    fun isPhoneNumber(rawString: String): Boolean {
        val phoneUtil = PhoneNumberUtil.getInstance()

        var phoneNumber: Phonenumber.PhoneNumber? = null

        try {
            phoneNumber = phoneUtil.parse(rawString, countryCode)
        } catch (ignore: NumberParseException) {
            // an unparsable string is not a phone number
        }

        // When parse threw, phoneNumber stays null and the result is false.
        return phoneNumber?.let {
            phoneUtil.isValidNumber(phoneNumber)
        } ?: false
    }

    fun isEmailAddress(rawString: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(rawString).matches()
    }

    fun isInreachAddress(rawString: String): Boolean {
        // The patterns are searched, not fully matched, so an address inside longer text also
        // counts.
        return garminAddressPattern.containsMatchIn(rawString) || delormeAddressPattern.containsMatchIn(rawString)
    }

    fun parseAddress(rawString: String): AddressModel? {
        // Here inReach is tested before phone, unlike classifyAddress. Blank input gives a null
        // type and so a null result, while unrecognized text gives type -1 with the raw string
        // kept.
        val (cleanAddress, addressType) = when {
            isInreachAddress(rawString) -> formatAddress(rawString, 1) to 1
            isPhoneNumber(rawString) -> formatAddress(rawString, 0) to 0
            isEmailAddress(rawString) -> formatAddress(rawString, 2) to 2
            rawString.isBlank() -> null to null
            else -> null to -1
        }

        return addressType?.let { type ->
            AddressModel(
                address = cleanAddress ?: rawString,
                contact = null,
                addressType = type
            )

        }
    }

    companion object {
        /**
         * Group 1 captures the local part together with its @ so formatInreachAddress can reuse it
         * in the replacement.
         */
        private val delormeAddressPattern =
            Regex(
                "([a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@)(inreach\\.delorme\\.com)",
                RegexOption.IGNORE_CASE
            )
        private val garminAddressPattern =
            Regex(
                "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@inreach\\.garmin\\.com",
                RegexOption.IGNORE_CASE
            )
    }
}
