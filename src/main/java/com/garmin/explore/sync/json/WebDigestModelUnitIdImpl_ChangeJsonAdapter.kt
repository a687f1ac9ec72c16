/*
 * Converts one timestamped digest change to and from a JSON object with the keys "Derived",
 * "PartType" and "TimeStamp". Each value is decoded by its own delegate adapter from Moshi into a
 * nullable local, which lets fromJson tell an absent key from a present one. The change is built
 * only when all three locals are filled. Writing always emits the three keys in the same order.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebDigestModelUnitIdImpl.Change
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

internal class WebDigestModelUnitIdImpl_ChangeJsonAdapter(moshi: Moshi) : JsonAdapter<Change>() {
    /**
     * selectName returns 0, 1 or 2 for these names in this order, and the when branches depend on
     * it. Reordering the list would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Derived", "PartType", "TimeStamp")

    /**
     * Primitive types are requested because both properties are non-null in the data class.
     */
    private val derivedAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "derived")

    private val partTypeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "partType")

    /**
     * Decoding depends on whichever Date adapter this Moshi instance supplies, because the
     * timestamp's text format is not fixed here.
     */
    private val timeStampAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "timeStamp")

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("WebDigestModelUnitIdImpl.Change").append(')')
    }

    override fun fromJson(reader: JsonReader): Change {
        var derived: Boolean? = null
        var partType: Int? = null
        var timeStamp: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    derived =
                        derivedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("derived", "Derived", reader)
                }
                1 -> {
                    partType =
                        partTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "partType",
                            "PartType",
                            reader
                        )
                }
                2 -> {
                    timeStamp =
                        timeStampAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "timeStamp",
                            "TimeStamp",
                            reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key throws its own error naming the property, checked in declaration order.
        // For example, an object holding only "PartType" reports "derived" as missing.
        return Change(
            derived = derived ?: throw Util.missingProperty("derived", "Derived", reader),
            partType = partType ?: throw Util.missingProperty("partType", "PartType", reader),
            timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Change?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Derived")
        derivedAdapter.toJson(writer, value.derived)
        writer.name("PartType")
        partTypeAdapter.toJson(writer, value.partType)
        writer.name("TimeStamp")
        timeStampAdapter.toJson(writer, value.timeStamp)
        writer.endObject()
    }
}
