package util

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * The sign-in state of an account that signed in through the legacy (OAuth 1) authentication,
 * kept in the legacy_auth preferences file. An account signed in that way is a legacy account.
 */
class LegacyAuthRepository(rxSharedPreferences: RxSharedPreferences) {

    private val signedIn: Preference<Boolean> = rxSharedPreferences.getBoolean(KEY_SIGNED_IN, false)

    fun isSignedIn(): Boolean = signedIn.get()

    fun isLegacyAccount(): Boolean = isSignedIn()

    companion object {
        private const val KEY_SIGNED_IN = "KEY_SIGNED_IN"
    }
}
