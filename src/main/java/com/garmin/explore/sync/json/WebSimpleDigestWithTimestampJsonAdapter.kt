/*
 * Converts WebSimpleDigestWithTimestamp to and from JSON with Moshi. The constructor builds a key
 * table and child adapters once. fromJson walks the object's keys through that table and hands the
 * list to the ChangeSetJson adapter that Moshi resolves. toJson writes both keys in a fixed order.
 * Both properties are required and must not be null when reading.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [WebSimpleDigestWithTimestamp].
 */
class WebSimpleDigestWithTimestampJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSimpleDigestWithTimestamp>() {

    /**
     * The indexes match the when branches in fromJson, where 0 is Changed and 1 is Hash.
     */
    private val options: JsonReader.Options
    private val changedAdapter: JsonAdapter<List<WebSimpleDigestWithTimestamp.ChangeSetJson>>
    private val hashAdapter: JsonAdapter<String>

    init {
        val options = JsonReader.Options.of("Changed", "Hash")
        this.options = options

        val type =
            Types.newParameterizedType(
                List::class.java,
                WebSimpleDigestWithTimestamp.ChangeSetJson::class.java
            )
        // The last argument names the Kotlin property in error messages.
        changedAdapter = moshi.adapter(type, emptySet(), "changed")
        hashAdapter = moshi.adapter(String::class.java, emptySet(), "hash")
    }

    override fun fromJson(reader: JsonReader): WebSimpleDigestWithTimestamp {
        reader.beginObject()

        var changed: List<WebSimpleDigestWithTimestamp.ChangeSetJson>? = null
        var hash: String? = null

        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the earlier value. For
            // example, {"Hash":"a","X":1,"Changed":[]} gives -1 for X, which is skipped, and
            // produces changed=[] and hash="a".
            when (reader.selectName(options)) {
                0 -> {
                    changed = changedAdapter.fromJson(reader)
                    if (changed == null) {
                        throw Util.unexpectedNull("changed", "Changed", reader)
                    }
                }
                1 -> {
                    hash = hashAdapter.fromJson(reader)
                    if (hash == null) {
                        throw Util.unexpectedNull("hash", "Hash", reader)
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

        // Absence is checked only after the whole object is consumed. A missing key therefore
        // reports missingProperty, while an explicit JSON null has already failed above as
        // unexpectedNull.
        if (changed == null) {
            throw Util.missingProperty("changed", "Changed", reader)
        }

        if (hash == null) {
            throw Util.missingProperty("hash", "Hash", reader)
        }

        return WebSimpleDigestWithTimestamp(changed, hash)
    }

    /**
     * A null value throws here, so writing a nullable value needs the nullSafe wrapper named in
     * the message.
     */
    override fun toJson(writer: JsonWriter, value: WebSimpleDigestWithTimestamp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("Changed")
        changedAdapter.toJson(writer, value.changed)
        writer.name("Hash")
        hashAdapter.toJson(writer, value.hash)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(")
            append("WebSimpleDigestWithTimestamp")
            append(')')
        }
    }
}
