/*
 * Reads and writes ConsentInfo as a JSON object keyed Location and Consents, delegating each value
 * to an adapter fetched from the Moshi instance once, at construction. Reading matches keys by
 * index into a fixed option table and skips unknown keys. It checks for absent fields only after
 * the whole object is consumed. Writing always emits both keys in that fixed order.
 */
package com.garmin.explore.region.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConsentInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ConsentInfo>() {
    /**
     * Indices 0 and 1 here must stay aligned with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Location", "Consents")

    private val locationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "location")
    private val consentsAdapter: JsonAdapter<List<Consents>> = moshi.adapter(Types.newParameterizedType(List::class.java, Consents::class.java), emptySet(), "consents")

    override fun fromJson(reader: JsonReader): ConsentInfo {
        var location: String? = null
        var consents: List<Consents>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value; an explicit JSON null throws
                // instead of being stored.
                0 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "Location", reader)
                1 -> consents = consentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consents", "Consents", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ConsentInfo(
            location ?: throw Util.missingProperty("location", "Location", reader),
            consents ?: throw Util.missingProperty("consents", "Consents", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConsentInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()

            writer.name("Location")
            locationAdapter.toJson(writer, value.location)

            writer.name("Consents")
            consentsAdapter.toJson(writer, value.consents)

            writer.endObject()
        }
    }

    /**
     * Capacity 33 is the exact length: 21 for the prefix, 11 for ConsentInfo and 1 for the closing
     * parenthesis.
     */
    override fun toString() = StringBuilder(33).append("GeneratedJsonAdapter(").append("ConsentInfo").append(')').toString()
}
