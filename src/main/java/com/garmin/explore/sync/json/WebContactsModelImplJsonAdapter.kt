/*
 * Converts WebContactsModelImpl to and from a JSON object with a single required key, Changed. Its
 * list of Change entries is handled by a Moshi adapter for the parameterized List<Change> type.
 * fromJson skips every other key and fails if Changed is null or absent. toJson goes through
 * writeModel, which throws on a null model.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

@SuppressWarnings("ClassNaming")
class WebContactsModelImplJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebContactsModelImpl>() {
    val options: JsonReader.Options = JsonReader.Options.of(
        "Changed",
    )
    /**
     * newParameterizedType keeps the element type Change, which a plain List class would not
     * carry. This lets the returned adapter decode each entry as a Change.
     */
    val changedAdapter = moshi.adapter<List<WebContactsModelImpl.Change>>(
        Types.newParameterizedType(
            List::class.java,
            WebContactsModelImpl.Change::class.java,
        ),
        emptySet(),
        "changed",
    )

    override fun toJson(writer: JsonWriter, value_: WebContactsModelImpl?) {
        writeModel(writer, value_)
    }

    override fun fromJson(reader: JsonReader): WebContactsModelImpl {
        reader.beginObject()
        var changed: List<WebContactsModelImpl.Change>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for Changed fails here at once. A repeated Changed key replaces
                    // the earlier list.
                    changed = changedAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "changed",
                            "Changed",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        // An object with no Changed key reaches this point with changed still null and fails with
        // missingProperty.
        return WebContactsModelImpl(
            changed = changed ?: throw Util.missingProperty(
                "changed",
                "Changed",
                reader
            )
        )
    }

    fun writeModel(writer: JsonWriter, value_: WebContactsModelImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Changed")
        changedAdapter.toJson(writer, value_.changed)
        writer.endObject()
    }

    override fun toString(): String {
        // The 42 is only an initial capacity for the builder. The result is
        // GeneratedJsonAdapter(WebContactsModelImpl).
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("WebContactsModelImpl")
            append(')')
        }
    }
}
