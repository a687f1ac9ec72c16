/*
 * Reads and writes a Deliverable as a JSON object with the keys $id, downloadUrl, md5 and
 * sizeInBytes, and uses one shared String adapter for all four values. fromJson matches each key
 * by its index in options and skips unknown keys. It builds the object only after the closing
 * brace, so key order does not matter. A JSON null on any known key, or a key left out, throws
 * rather than yielding a partial object.
 */
package com.garmin.omt.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeliverableJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Deliverable>() {
    /**
     * Index order here must match the when branches in fromJson; reordering the names shifts which
     * field each key fills.
     */
    private val options = JsonReader.Options.of("\$id", "downloadUrl", "md5", "sizeInBytes")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): Deliverable {
        var id: String? = null
        var downloadUrl: String? = null
        var md5: String? = null
        var sizeInBytes: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "\$id", reader)
                1 -> downloadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadUrl", "downloadUrl", reader)
                2 -> md5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5", reader)
                3 -> sizeInBytes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizeInBytes", "sizeInBytes", reader)
                -1 -> {
                    // The unknown name and its whole value, nested objects included, must both be
                    // consumed so the next selectName starts at a name token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A known key that never appeared leaves its local null, which is reported here as
        // missingProperty rather than unexpectedNull.
        return Deliverable(
            id = id ?: throw Util.missingProperty("id", "\$id", reader),
            downloadUrl = downloadUrl ?: throw Util.missingProperty("downloadUrl", "downloadUrl", reader),
            md5 = md5 ?: throw Util.missingProperty("md5", "md5", reader),
            sizeInBytes = sizeInBytes ?: throw Util.missingProperty("sizeInBytes", "sizeInBytes", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Deliverable?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("\$id")
        stringAdapter.toJson(writer, value.id)
        writer.name("downloadUrl")
        stringAdapter.toJson(writer, value.downloadUrl)
        writer.name("md5")
        stringAdapter.toJson(writer, value.md5)
        writer.name("sizeInBytes")
        stringAdapter.toJson(writer, value.sizeInBytes)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(" + "Deliverable" + ")"
}
