/*
 * Reads and writes AzureImageDescription as a JSON object with the keys url, width and height,
 * using String and Int adapters taken from the Moshi instance. fromJson gathers values into
 * nullable locals and builds the object only after endObject, so a missing or null field throws
 * instead of yielding a partial object. toJson writes the three keys in a fixed order.
 */
package com.garmin.explore.azure.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AzureImageDescriptionJsonAdapter(moshi: Moshi) : JsonAdapter<AzureImageDescription>() {
    /**
     * selectName returns the index into this list (0 url, 1 width, 2 height), or -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(), "width")

    override fun fromJson(reader: JsonReader): AzureImageDescription {
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once rather than being treated like an absent
                // key.
                0 -> url = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("url", "url", reader)
                1 -> width = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("width", "width", reader)
                2 -> height = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("height", "height", reader)
                -1 -> {
                    // An unknown key such as "depth" is consumed, name and then value, so the loop
                    // can move on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws here; for example
        // {"url":"a","width":1} fails on height. A repeated key keeps its last value.
        return AzureImageDescription(
            url = url ?:
                    throw Util.missingProperty("url", "url", reader),
            width = width ?:
            throw Util.missingProperty("width", "width", reader),
            height = height ?:
                    throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AzureImageDescription?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AzureImageDescription" + ")"
    }
}
