/*
 * Checks Wi-Fi passwords against the length and character rules of each security type. Length
 * alone tells ASCII keys from hex keys: WEP takes exactly 5 or 13 characters as ASCII and 10 or 26
 * as hex, while WPA and WPA2 take 8 to 64 characters, and exactly 64 means hex. validate returns
 * an integer code, and hasHexadecimalPasswordLength says whether a password is a well-formed hex
 * key.
 */
package com.garmin.welnonix.app.util

import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType

object PasswordValidator {
    private const val WEP_40_MIN_PASSWORD_LENGTH_ASCII = 5
    private const val WEP_104_MIN_PASSWORD_LENGTH_ASCII = 13
    private const val WPA_WPA2_MIN_PASSWORD_LENGTH_ASCII = 8

    private const val WEP_40_MIN_PASSWORD_LENGTH_HEX = 10
    private const val WEP_104_MIN_PASSWORD_LENGTH_HEX = 26
    private const val WPA_WPA2_PASSWORD_LENGTH_HEX = 64

    private const val maximumLength = 64 // longest password in ASCII or hex

    /**
     * Only the success code is public, so outside callers can test for success but cannot name a
     * specific error.
     */
    const val RESULT_OK = 0
    private const val RESULT_ERROR_EMPTY = 1
    private const val RESULT_ERROR_INVALID_LENGTH = 10
    private const val RESULT_ERROR_TOO_SHORT = 11
    private const val RESULT_ERROR_TOO_LONG = 12
    private const val RESULT_ERROR_INVALID_HEX_VALUE = 13

    private val HEX_REGEX_PATTERN = "^[a-fA-F0-9]+$".toRegex()

    private fun isValidHexadecimal(input: String): Boolean {
        return input.isNotEmpty() && input.matches(HEX_REGEX_PATTERN)
    }

    fun hasHexadecimalPasswordLength(password: String, securityType: WifiSecurityType): Boolean {
        val passwordLength = password.length

        // An empty password is never a hex key. For example, a 26-character string of 0-9 and a-f
        // under Wep returns true, while 25 characters, or 26 characters with a 'g', return false,
        // and any other security type returns false.
        if (passwordLength > 0) {
            when (securityType) {
                WifiSecurityType.Wep ->
                    passwordLength == WEP_40_MIN_PASSWORD_LENGTH_HEX ||
                        passwordLength == WEP_104_MIN_PASSWORD_LENGTH_HEX
                WifiSecurityType.Wpa, WifiSecurityType.Wpa2 ->
                    passwordLength == WPA_WPA2_PASSWORD_LENGTH_HEX
                else -> false
            }.also { isSecurityPassword ->
                return isSecurityPassword && HEX_REGEX_PATTERN.matches(password)
            }
        }

        return false
    }

    /** @return {@link #RESULT_OK} or one of the RESULT_ERROR_* constants */
    fun validate(password: String, securityType: WifiSecurityType): Int {
        // When the type does not require a password, an empty string goes on to the length checks
        // below.
        if (securityType.requiresPassword) {
            // Empty password is not permitted for secured wifi
            if (password.isEmpty()) {
                return RESULT_ERROR_EMPTY
            }
        }

        val passwordLength = password.length
        when (securityType) {
            WifiSecurityType.Wep -> {
                // A 12-character key, for example, matches none of the four lengths and returns
                // RESULT_ERROR_INVALID_LENGTH.
                if (passwordLength == WEP_40_MIN_PASSWORD_LENGTH_ASCII ||
                    passwordLength == WEP_40_MIN_PASSWORD_LENGTH_HEX ||
                    passwordLength == WEP_104_MIN_PASSWORD_LENGTH_ASCII ||
                    passwordLength == WEP_104_MIN_PASSWORD_LENGTH_HEX
                ) {
                    // 5- and 13-character keys are taken as ASCII and accept any characters, so
                    // only the two hex lengths are checked for hex digits.
                    if ((passwordLength == WEP_40_MIN_PASSWORD_LENGTH_HEX ||
                                passwordLength == WEP_104_MIN_PASSWORD_LENGTH_HEX) && !isValidHexadecimal(password)
                    ) {
                        return RESULT_ERROR_INVALID_HEX_VALUE
                    }
                } else {
                    return RESULT_ERROR_INVALID_LENGTH
                }
            }
            WifiSecurityType.Wpa, WifiSecurityType.Wpa2 -> {
                // For example, 7 characters return RESULT_ERROR_TOO_SHORT, 65 return
                // RESULT_ERROR_TOO_LONG, and 8 through 63 characters pass with any content.
                if (passwordLength < WPA_WPA2_MIN_PASSWORD_LENGTH_ASCII) {
                    return RESULT_ERROR_TOO_SHORT
                }

                if (passwordLength > maximumLength) {
                    return RESULT_ERROR_TOO_LONG
                }

                // ASCII or hexadecimal
                if (passwordLength == WPA_WPA2_PASSWORD_LENGTH_HEX && !isValidHexadecimal(password)) {
                    return RESULT_ERROR_INVALID_HEX_VALUE
                }
            }
            else -> {
            }
        }

        // Types other than Wep, Wpa and Wpa2 pass with any password that got past the empty check.
        return RESULT_OK
    }
}
