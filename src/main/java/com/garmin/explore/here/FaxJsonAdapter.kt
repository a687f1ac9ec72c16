/*
 * Mirrors the Email adapter for Fax, with the same three keys: a nullable category list, a
 * nullable label and a required value string. fromJson reads the keys in any order, skips unknown
 * ones, then builds Fax. toJson emits categories, label and value in that order and refuses a null
 * Fax.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class FaxJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Fax>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("categories", "label", "value")

    private val categoriesAdapter: JsonAdapter<List<Category>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(), "categories")

    private val labelAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "label")

    private val valueAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    @Suppress("DEPRECATION")
    override fun toString(): String =
        buildString(25) {
            append("GeneratedJsonAdapter(").append("Fax").append(')')
        }

    override fun fromJson(reader: JsonReader): Fax {
        var categories: List<Category>? = null
        var label: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> categories = categoriesAdapter.fromJson(reader)
                1 -> label = labelAdapter.fromJson(reader)
                // A null value is refused in both ways it can occur: as a JSON null here, or as an
                // absent key after endObject. Both exceptions come from Moshi's Util and name the
                // value property.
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
        return Fax(
            categories = categories,
            label = label,
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * Throwing here keeps this adapter non-null. Moshi's nullSafe wrapper handles null Fax objects
     * before they reach this method.
     */
    override fun toJson(writer: JsonWriter, value: Fax?) {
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
