package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WwwJsonAdapter(moshi: Moshi) : JsonAdapter<Www>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categories", "label", "value")
    /**
     * The adapter is requested for the parameterized type List<Category>, so Moshi resolves the
     * element adapter for Category.
     */
    private val nullableListOfCategoryAdapter: JsonAdapter<List<Category>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Category::class.java), emptySet(), "categories"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(java.lang.String::class.java, emptySet(), "label")
    /**
     * This uses the same String class as the label adapter but is declared non-null; fromJson
     * enforces that with its own null check.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(java.lang.String::class.java, emptySet(), "value")

    override fun toJson(writer: JsonWriter, value: Www?) {
        writeWww(writer, value)
    }

    override fun fromJson(reader: JsonReader): Www {
        reader.beginObject()
        var categories: List<Category>? = null
        var label: String? = null
        var value: String? = null
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (index == 0) {
                categories = nullableListOfCategoryAdapter.fromJson(reader)
            } else if (index == 1) {
                label = nullableStringAdapter.fromJson(reader)
            } else if (index == 2) {
                value = stringAdapter.fromJson(reader)
                // A present but null "value" fails here at once, as with {"value":null}, even if a
                // later duplicate "value" key would have held a string.
                if (value == null) {
                    throw Util.unexpectedNull(
                        "value__", "value", reader
                    )
                }
            }
        }
        reader.endObject()
        // This is reached when "value" never appeared, so {"label":"x"} throws a missing-property
        // error, while categories and label may stay null.
        if (value == null) {
            throw Util.missingProperty(
                "value__", "value", reader
            )
        } else {
            return Www(categories, label, value)
        }
    }

    fun writeWww(writer: JsonWriter, www: Www?) {
        if (www == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("categories")
            nullableListOfCategoryAdapter.toJson(writer, www.categories)
            writer.name("label")
            nullableStringAdapter.toJson(writer, www.label)
            writer.name("value")
            stringAdapter.toJson(writer, www.value)
            writer.endObject()
        }
    }

    override fun toString(): String {
        val sb = StringBuilder(25)
        sb.append("GeneratedJsonAdapter(").append("Www").append(')')
        return sb.toString()
    }
}
