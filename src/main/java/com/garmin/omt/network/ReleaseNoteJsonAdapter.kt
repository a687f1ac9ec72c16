/*
 * Converts ReleaseNote to and from a JSON object with two required keys, "version" and
 * "changeLog". fromJson reads the keys in any order and skips unknown ones. It rejects an explicit
 * null at once and a missing key after the object closes. toJson always writes the version first
 * and the change log second.
 */
package com.garmin.omt.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReleaseNoteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReleaseNote>() {

    /**
     * Index 0 is "version" and index 1 is "changeLog", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "version",
        "changeLog"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "version")

    private val listStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "changeLog")

    /**
     * If a key appears twice, the later value replaces the earlier one. An empty changeLog array
     * is accepted, because only a null or missing value is rejected.
     */
    override fun fromJson(reader: JsonReader): ReleaseNote {
        var version: String? = null
        var changeLog: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> version = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version",
                        "version", reader)
                1 -> changeLog = listStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("changeLog",
                        "changeLog", reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When both keys are missing, only "version" is reported, because it is checked first.
        if (version == null) {
            throw Util.missingProperty("version",
                "version", reader)
        }

        if (changeLog == null) {
            throw Util.missingProperty("changeLog",
                "changeLog", reader)
        }

        return ReleaseNote(
            version = version,
            changeLog = changeLog
        )
    }

    /**
     * A null note throws NullPointerException rather than emitting JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ReleaseNote?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("version"); stringAdapter.toJson(writer, value_.version)
        writer.name("changeLog"); listStringAdapter.toJson(writer, value_.changeLog)
        writer.endObject()
    }

    /**
     * The capacity 33 is the result's length: 21 for "GeneratedJsonAdapter(", 11 for "ReleaseNote"
     * and 1 for ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ReleaseNote").append(')')
    }
}
