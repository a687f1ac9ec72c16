/*
 * Converts between a Locale and its BCP 47 language tag, passing null through unchanged; for
 * example, "fr-CA" becomes a Locale with language fr and country CA, and that Locale gives "fr-CA"
 * back.
 */
package com.garmin.explore.database.common;

import java.util.Locale;

public final class LocaleConverter {
    public static final LocaleConverter INSTANCE = new LocaleConverter();

    public static final Locale fromLanguageTag(String languageTag) {
        if(languageTag == null) {
            return null;
        }
        return Locale.forLanguageTag(languageTag);
    }

    public static final String toLanguageTag(Locale locale) {
        return locale != null ? locale.toLanguageTag() : null;
    }
}
