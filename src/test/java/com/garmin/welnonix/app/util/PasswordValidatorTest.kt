/*
 * Checks PasswordValidator.validate for each Wi-Fi security type and hasHexadecimalPasswordLength
 * on its own. RESULT_OK means the password passes. Every other case here expects a distinct
 * integer: 1 for an empty WEP password, 10 for a wrong WEP length, 11 for too short, 12 for too
 * long, and 13 where a hex-length password holds a non-hex character.
 */
package com.garmin.welnonix.app.util

import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The password rules that the Wi-Fi setup screens check before a network is sent to the device. */
class PasswordValidatorTest {

    @Test
    fun wepTakesFiveOrThirteenCharactersOrTenOrTwentySixHexDigits() {
        assertEquals(PasswordValidator.RESULT_OK, PasswordValidator.validate("abcde", WifiSecurityType.Wep))
        assertEquals(PasswordValidator.RESULT_OK, PasswordValidator.validate("0123456789", WifiSecurityType.Wep))
        // Ten characters is a hex length for WEP, so the 'g' fails with 13, the same code the
        // 64-character WPA2 case below gets.
        assertEquals(13, PasswordValidator.validate("012345678g", WifiSecurityType.Wep))
        // Twelve characters is neither 5 nor 13 nor a WEP hex length of 10 or 26, giving 10.
        assertEquals(10, PasswordValidator.validate("abcdefghijkl", WifiSecurityType.Wep))
        // An empty WEP password gets 1 rather than the length code 10.
        assertEquals(1, PasswordValidator.validate("", WifiSecurityType.Wep))
    }

    @Test
    fun wpaTakesEightToSixtyFourCharactersAndSixtyFourMustBeHex() {
        assertEquals(PasswordValidator.RESULT_OK, PasswordValidator.validate("password", WifiSecurityType.Wpa2))
        // Seven characters, one short of eight, gives 11.
        assertEquals(11, PasswordValidator.validate("passwor", WifiSecurityType.Wpa))
        // Sixty-five characters exceeds 64, giving 12.
        assertEquals(12, PasswordValidator.validate("a".repeat(65), WifiSecurityType.Wpa2))
        // At exactly 64 characters every one must be a hex digit, so 'g' fails with 13 while 'f'
        // below passes.
        assertEquals(13, PasswordValidator.validate("g".repeat(64), WifiSecurityType.Wpa2))
        assertEquals(PasswordValidator.RESULT_OK, PasswordValidator.validate("f".repeat(64), WifiSecurityType.Wpa))
    }

    @Test
    fun openNetworkNeedsNoPassword() {
        // With no security even an empty password is accepted.
        assertEquals(PasswordValidator.RESULT_OK, PasswordValidator.validate("", WifiSecurityType.None))
    }

    @Test
    fun hexadecimalLengthDependsOnTheSecurityType() {
        assertTrue(PasswordValidator.hasHexadecimalPasswordLength("0123456789", WifiSecurityType.Wep))
        // Ten digits is a hex length only for WEP, so the same string is false for WPA2.
        assertFalse(PasswordValidator.hasHexadecimalPasswordLength("0123456789", WifiSecurityType.Wpa2))
        assertTrue(PasswordValidator.hasHexadecimalPasswordLength("a".repeat(64), WifiSecurityType.Wpa2))
        // The empty string has no hex length, even for WEP.
        assertFalse(PasswordValidator.hasHexadecimalPasswordLength("", WifiSecurityType.Wep))
    }
}
