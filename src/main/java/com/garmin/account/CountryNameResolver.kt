/*
 * Turns a country code into a display name; English and Chinese default locales go through
 * getLocalizedCountryName, which special-cases CN, while other languages and codes use the JDK's
 * displayCountry.
 */
package com.garmin.account

import java.util.Locale

object CountryNameResolver {
    fun getCountryName(countryCode: String): String {
        val locale = Locale.getDefault()
        // Other languages get displayCountry in the default locale.
        return if (listOf("en", "zh").contains(locale.language)) {
            getLocalizedCountryName(countryCode, locale)
        } else {
            Locale("", countryCode).displayCountry
        }
    }

    fun getLocalizedCountryName(countryCode: String, locale: Locale): String {
        val hantLocales = listOf(Locale("zh", "HK"), Locale("zh", "TW"), Locale("zh", "MO"))
        return when (countryCode) {
            "CN" -> when (locale.script) {
                "Hant" -> "中國大陸"
                "Hans" -> "中国大陆"
                else -> when (locale) {
                    // With no script tag, HK, TW and MO get the Traditional form, zh-CN the
                    // Simplified form, and every other locale, English included, the English name.
                    !in hantLocales ->
                        when (locale) {
                            Locale("zh", "CN") -> "中国大陆"
                            else -> "Mainland China"
                        }
                    else -> "中國大陸"
                }
            }

            else -> Locale("", countryCode).displayCountry
        }
    }
}
