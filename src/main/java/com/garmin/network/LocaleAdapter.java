/*
 * Moshi adapter mapping Locale to and from its BCP 47 language-tag string. With useUnderscores
 * false, tags pass through unchanged; with it true, reads and writes swap the separator, so the
 * JSON carries underscores while Locale always sees hyphens.
 */
package com.garmin.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.util.Locale;

public final class LocaleAdapter extends JsonAdapter {
    /**
     * Fixed at construction; reading and writing both consult it, so one adapter round-trips its
     * own output.
     */
    public final boolean useUnderscores;

    public LocaleAdapter(boolean useUnderscores) {
        this.useUnderscores = useUnderscores;
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        writeLocale(writer, (Locale) value);
    }

    @Override
    public Locale fromJson(JsonReader reader) throws IOException {
        String it;
        String string = reader != null ? reader.nextString() : null;
        // With useUnderscores set, a non-null string passes through StringsKt.replace with "_" then "-" before
        // parsing.
        if (this.useUnderscores && (it = string) != null) {
            // For example "en_US" becomes "en-US", which forLanguageTag parses as English, United
            // States; the false argument keeps the match case-sensitive.
            string = kotlin.text.StringsKt.replace(it, "_", "-", false);
        }
        if (string != null) {
            try {
                return Locale.forLanguageTag(string);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    public void writeLocale(JsonWriter writer, Locale value) throws IOException {
        String languageTag = value != null ? value.toLanguageTag() : null;
        // Write side of the same setting: StringsKt.replace gets "-" then "_".
        if (this.useUnderscores && languageTag != null) {
            // So Locale en-US is written as "en_US", mirroring the read side.
            languageTag = kotlin.text.StringsKt.replace(languageTag, "-", "_", false);
        }
        if (writer != null) {
            writer.value(languageTag);
        }
    }
}
