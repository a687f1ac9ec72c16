/*
 * Converts Email objects to and from JSON objects with the keys categories, label and value.
 * fromJson collects the three fields in any order and requires value. Because the constructor
 * takes a non-null String, the adapter checks value itself instead of letting a null reach Email.
 * toJson writes all three keys in a fixed order.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class EmailJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Email>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("categories", "label", "value")

    private val categoriesAdapter: JsonAdapter<List<Category>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Category::class.java),
            emptySet(),
            "categories"
        )

    private val labelAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "label")

    private val valueAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    @Suppress("DEPRECATION")
    override fun toString(): String =
        buildString(27) {
            append("GeneratedJsonAdapter(").append("Email").append(')')
        }

    override fun fromJson(reader: JsonReader): Email {
        var categories: List<Category>? = null
        var label: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = categoriesAdapter.fromJson(reader)
                1 -> label = labelAdapter.fromJson(reader)
                // An explicit JSON null for value throws at once through Util.unexpectedNull,
                // which reports the reader's path.
                2 -> value = valueAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after the whole object is read, so an absent value key is reported by
        // Util.missingProperty rather than by unexpectedNull.
        return Email(
            categories = categories,
            label = label,
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Email?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        categoriesAdapter.toJson(writer, value.categories)
        writer.name("label")
        labelAdapter.toJson(writer, value.label)
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
