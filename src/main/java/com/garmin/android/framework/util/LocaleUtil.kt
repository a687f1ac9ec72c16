package com.garmin.android.framework.util

import android.content.Context
import java.util.Locale

/** Reads the user's locale and writes it as the servers take it: language and country joined by "_". */
object LocaleUtil {

    /** The first locale of the context's configuration. */
    @JvmStatic
    fun getCurrentLocale(context: Context): Locale = context.resources.configuration.locales[0]

    /** "en_US" for English (United States); the language alone when the locale has no country. */
    @JvmStatic
    fun getLocaleString(locale: Locale): String =
        if (locale.country.isEmpty()) locale.language else "${locale.language}_${locale.country}"

    @JvmStatic
    fun getDefaultLocaleString(): String = getLocaleString(Locale.getDefault())

    /** The current locale for the IT services' UserLocale header, or null when it names no language. */
    @JvmStatic
    fun getGarminITLocale(context: Context): String? =
        getCurrentLocale(context).takeIf { it.language.isNotEmpty() }?.let { getLocaleString(it) }
}
