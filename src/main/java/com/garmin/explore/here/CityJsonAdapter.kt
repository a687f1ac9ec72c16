/*
 * Converts City objects to and from JSON objects with the keys language, preferred and value.
 * fromJson walks the object's members once, matches each name against a prebuilt options table and
 * hands the value to a string or boolean adapter taken from Moshi at construction. toJson writes
 * the three keys in a fixed order. Both adapters are nullable, so an absent key or a JSON null
 * leaves that field null.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<City>() {
    private val options: JsonReader.Options = JsonReader.Options.of("language", "preferred", "value")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "language")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "preferred")

    @Suppress("DEPRECATION")
    override fun toString(): String =
        buildString(26) {
            // The capacity of 26 is the exact length: 21 characters of prefix, 4 for City and 1
            // for the closing parenthesis.
            append("GeneratedJsonAdapter(").append("City").append(')')
        }

    override fun fromJson(reader: JsonReader): City {
        var language: String? = null
        var preferred: Boolean? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the name's index in options, or -1 without consuming the name. A
            // key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> language = stringAdapter.fromJson(reader)
                1 -> preferred = booleanAdapter.fromJson(reader)
                2 -> value = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return City(
            language = language,
            preferred = preferred,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: City?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        stringAdapter.toJson(writer, value.language)
        writer.name("preferred")
        booleanAdapter.toJson(writer, value.preferred)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
