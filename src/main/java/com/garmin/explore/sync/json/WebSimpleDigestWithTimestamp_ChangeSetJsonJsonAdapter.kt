/*
 * Reads and writes one Changed entry as a JSON object with UUID and Timestamp keys. Moshi supplies
 * the UUID and Date adapters at construction, so converting these types depends on the adapters
 * that the Moshi instance holds. fromJson accepts keys in any order and skips unknown ones, and it
 * requires both keys to be present and non-null. toJson always writes UUID first and then
 * Timestamp.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date
import java.util.UUID

class WebSimpleDigestWithTimestamp_ChangeSetJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSimpleDigestWithTimestamp.ChangeSetJson>() {

    private val options: JsonReader.Options
    private val uuidAdapter: JsonAdapter<UUID>
    private val timeStampAdapter: JsonAdapter<Date>

    init {
        // This order fixes the selectName results, so UUID is 0 and Timestamp is 1.
        val options = JsonReader.Options.of("UUID", "Timestamp")
        this.options = options

        uuidAdapter = moshi.adapter(UUID::class.java, emptySet(), "uuid")
        timeStampAdapter = moshi.adapter(Date::class.java, emptySet(), "timeStamp")
    }

    override fun fromJson(reader: JsonReader): WebSimpleDigestWithTimestamp.ChangeSetJson {
        reader.beginObject()

        var uuid: UUID? = null
        var timeStamp: Date? = null

        while (reader.hasNext()) {
            // For example, {"Timestamp":t,"UUID":u} still yields uuid=u and timeStamp=t, because
            // keys are matched by name and not by position.
            when (reader.selectName(options)) {
                0 -> {
                    uuid = uuidAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "UUID", reader)
                    }
                }
                1 -> {
                    timeStamp = timeStampAdapter.fromJson(reader)
                    // A JSON null here fails at once instead of falling through to the
                    // missing-property check below.
                    if (timeStamp == null) {
                        throw Util.unexpectedNull("timeStamp", "Timestamp", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        if (uuid == null) {
            throw Util.missingProperty("uuid", "UUID", reader)
        }

        if (timeStamp == null) {
            throw Util.missingProperty("timeStamp", "Timestamp", reader)
        }

        return WebSimpleDigestWithTimestamp.ChangeSetJson(uuid, timeStamp)
    }

    /**
     * This runs once per element when a Changed list is written, and a null value throws instead
     * of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, json: WebSimpleDigestWithTimestamp.ChangeSetJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("UUID")
        uuidAdapter.toJson(writer, json.uuid)
        writer.name("Timestamp")
        timeStampAdapter.toJson(writer, json.timeStamp)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label that names the adapted nested type.
        return buildString(64) {
            append("GeneratedJsonAdapter(")
            append("WebSimpleDigestWithTimestamp.ChangeSetJson")
            append(')')
        }
    }
}
