package app.coordinates

import java.util.Locale

/**
 * Check if the system locale is set to English.
 */
fun isEnglishLocale(): Boolean {
    // Compares the language only, so any English region, such as en-GB, counts as English.
    return Locale.getDefault().language == Locale.ENGLISH.language
}
