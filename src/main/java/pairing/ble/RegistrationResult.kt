/*
 * Holds two registration outcome flags, both false by default.
 */
package pairing.ble

data class RegistrationResult(val isActivityTrackerUpdated: Boolean = false, val isNewRegistration: Boolean = false)
