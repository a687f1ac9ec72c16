/*
 * Converts Title to and from a JSON object with two optional integer keys, "end" and "start". One
 * nullable Int adapter from Moshi handles both keys. Reading builds a Title once the whole object
 * is consumed, and toJson hands straight to writeTitle, which always writes both keys in the same
 * order.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TitleJsonAdapter(moshi: Moshi) : JsonAdapter<Title>() {
    private val options: JsonReader.Options = JsonReader.Options.of("end", "start")
    /**
     * The same adapter serves both keys; the "end" argument only names the field for Moshi and
     * does not limit which key it reads.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(java.lang.Integer::class.java, emptySet(), "end")

    override fun toJson(writer: JsonWriter, value: Title?) {
        writeTitle(writer, value)
    }

    override fun fromJson(reader: JsonReader): Title {
        reader.beginObject()
        var end: Int? = null
        var start: Int? = null
        while (reader.hasNext()) {
            // selectName returns -1 for unknown keys, which are then skipped along with their
            // values. A missing key leaves its field null, and a repeated key keeps the last
            // value, so {"start":1,"start":2} yields start = 2.
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (index == 0) {
                end = nullableIntAdapter.fromJson(reader)
            } else if (index == 1) {
                start = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Title(end, start)
    }

    fun writeTitle(writer: JsonWriter, title: Title?) {
        if (title == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("end")
        nullableIntAdapter.toJson(writer, title.end)
        writer.name("start")
        this.nullableIntAdapter.toJson(writer, title.start)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity equals the length of the label built below, so the builder never has to
        // grow.
        val sb = StringBuilder(27)
        sb.append("GeneratedJsonAdapter(").append("Title").append(')')
        return sb.toString()
    }
}
