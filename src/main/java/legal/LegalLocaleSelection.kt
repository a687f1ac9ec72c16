package legal

import android.content.SharedPreferences
import com.garmin.android.lib.legal.LegalLocaleEnum

/**
 * The legal locale that the user picked for the legal documents (privacy policy, EULA).
 */
interface LegalLocaleSelection {

    /** The picked locale, or null while none is picked. */
    fun current(): LegalLocaleEnum?

    fun select(locale: LegalLocaleEnum)

    /** Keeps the pick in the given preferences, by the entry's name. */
    class SharedPreferencesStore(private val preferences: SharedPreferences) : LegalLocaleSelection {

        override fun current(): LegalLocaleEnum? =
            preferences.getString(KEY, null)?.let { name -> LegalLocaleEnum.values().firstOrNull { it.name == name } }

        override fun select(locale: LegalLocaleEnum) {
            preferences.edit().putString(KEY, locale.name).apply()
        }

        private companion object {
            const val KEY = "LEGAL_LOCALE"
        }
    }
}
