/*
 * Converts a contact change between its Kotlin form and a JSON object with the keys "UUID" and
 * "Parts". Reading walks the object once. It passes each known key to a delegate adapter obtained
 * from Moshi and skips every other key. It builds the change only after both values have been
 * seen. Writing emits the same two keys in a fixed order.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

internal class WebContactsModelImpl_ChangeJsonAdapter(moshi: Moshi) : JsonAdapter<WebContactsModelImpl.Change>() {
    /**
     * The when branches in fromJson rely on this order, since selectName returns 0 for "UUID" and
     * 1 for "Parts".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("UUID", "Parts")

    private val idAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")

    private val partsAdapter: JsonAdapter<List<WebContactPartJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WebContactPartJson::class.java), emptySet(), "parts")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("WebContactsModelImpl.Change").append(')')
    }

    override fun fromJson(reader: JsonReader): WebContactsModelImpl.Change {
        var id: UUID? = null
        var parts: List<WebContactPartJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins. An explicit JSON
            // null for either key throws at once, before the missing-property check is reached.
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "UUID", reader)
                }
                1 -> {
                    parts = partsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parts", "Parts", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WebContactsModelImpl.Change(
            id ?: throw Util.missingProperty("id", "UUID", reader),
            parts ?: throw Util.missingProperty("parts", "Parts", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WebContactsModelImpl.Change?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UUID")
        idAdapter.toJson(writer, value.id)
        writer.name("Parts")
        partsAdapter.toJson(writer, value.parts)
        writer.endObject()
    }
}
