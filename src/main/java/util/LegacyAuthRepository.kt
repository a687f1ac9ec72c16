package util

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisMarker

/**
 * The sign-in state of an account that signed in through the legacy (OAuth 1) authentication,
 * kept in the legacy_auth preferences file. An account signed in that way is a legacy account.
 * The device host configuration holds it as its legacy auth status (an [EphemerisMarker]).
 */
class LegacyAuthRepository(rxSharedPreferences: RxSharedPreferences) : EphemerisMarker {

    private val signedIn: Preference<Boolean> = rxSharedPreferences.getBoolean(KEY_SIGNED_IN, false)

    fun isSignedIn(): Boolean = signedIn.get()

    fun isLegacyAccount(): Boolean = isSignedIn()

    companion object {
        private const val KEY_SIGNED_IN = "KEY_SIGNED_IN"
    }
}
