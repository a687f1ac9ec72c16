/*
 * Checks a Wi-Fi password against its security type. isValidPassword returns a plain yes or no,
 * while validatePassword returns one of the status codes declared at the end, with 0 meaning
 * valid. Both test for hex digits with the same regex.
 */
package app.dsl.helpers

import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType

object WifiPasswordValidator {

    private val hexRegex = "^[a-fA-F0-9]+$".toRegex()

    /**
     * Empty passwords are rejected, as are security types other than WEP, WPA and WPA2.
     */
    fun isValidPassword(password: String, securityType: WifiSecurityType): Boolean {

        if (password.isEmpty()) {
            return false
        }

        // Only keys of the full hexadecimal length are accepted here.
        if (securityType == WifiSecurityType.Wep) {
            return if (password.length == 10 || password.length == 26) {
                password.matches(hexRegex)

            } else false
        }


        if (securityType == WifiSecurityType.Wpa || securityType == WifiSecurityType.Wpa2) {
            return if (password.length == 64) {
                password.matches(hexRegex)
            } else false
        }

        return false

    }


    /**
     * Is the password given a Hex value or not.
     */
    fun isHexString(value: String): Boolean {
        return value.isNotEmpty() && value.matches(hexRegex)
    }


    /**
     * The checks run in order: an empty password when one is required, then the length rules for
     * the type, then the hex rule for hex-length keys. A 12-character WPA2 password returns 0, and
     * a 64-character one returns 0 only if every character is a hex digit. Types other than WEP,
     * WPA and WPA2 pass once the empty check does.
     */
    fun validatePassword(password: String, securityType: WifiSecurityType): Int {

        if (securityType.requiresPassword && password.isEmpty()) {
            return WPA_INVALID_PASSWORD_EMPTY
        }

        // WPA1/WPA2 PSK passwords expect either exactly 64 hex digits or 8-63 characters
        val length = password.length


        if (securityType == WifiSecurityType.Wep) {

            // WEP key should be either 5/13 ascii characters or 10/26 hexadecimal digits:
            if (length == 5 || length == 10 || length == 13 || length == 26) {
                if (length == 10 || length == 26) {
                    if (!isHexString(password)) {
                        return WEP_INVALID_PASSWORD_ONLY_HEX
                    }
                }
            } else {
                return WEP_INVALID_PASSWORD_SHOULD_BE_5_13_CHARACTERS
            }
        } else if (securityType == WifiSecurityType.Wpa || securityType == WifiSecurityType.Wpa2) {
            // Any length from 8 to 63 needs no further check here.
            if (length < 8) {
                return WPA_INVALID_PASSWORD_MIN_8_CHARACTERS
            }
            if (length > 64) {
                return WPA_INVALID_PASSWORD_LENGTH_TOO_LONG
            }
            if (length == 64) {
                if (!isHexString(password)) {
                    return WPA_INVALID_PASSWORD_ONLY_HEX
                }
            }
        }
        return VALID_PASSWORD_CODE
    }

    // Return status
    const val VALID_PASSWORD_CODE = 0
    const val WPA_INVALID_PASSWORD_EMPTY = 1
    const val WPA_INVALID_PASSWORD_MIN_8_CHARACTERS = 11
    const val WPA_INVALID_PASSWORD_LENGTH_TOO_LONG = 12
    const val WPA_INVALID_PASSWORD_ONLY_HEX = 13
    const val WEP_INVALID_PASSWORD_ONLY_HEX = 13
    const val WEP_INVALID_PASSWORD_SHOULD_BE_5_13_CHARACTERS = 10

}
