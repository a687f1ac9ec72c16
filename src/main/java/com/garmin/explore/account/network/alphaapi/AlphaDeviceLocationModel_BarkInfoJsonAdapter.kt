/*
 * Converts between a JSON object with bpm and barkCount keys and BarkInfo, where both numbers are
 * optional. Unlike the other adapters here, fromJson has no null or missing-key checks, so it
 * builds a BarkInfo whenever the values read as integers. writeBarkInfo still rejects a BarkInfo
 * that is itself null.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlphaDeviceLocationModel_BarkInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlphaDeviceLocationModel.BarkInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bpm", "barkCount")

    /**
     * Requested for the boxed Integer type, so a JSON null is accepted; this one adapter serves
     * both keys.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "bpm")

    override fun fromJson(reader: JsonReader): AlphaDeviceLocationModel.BarkInfo {
        reader.beginObject()
        var bpm: Int? = null
        var barkCount: Int? = null
        // For example, {"bpm": null} gives bpm = null, and since barkCount never appears it is
        // null too; an empty object gives the same result.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bpm = nullableIntegerAdapter.fromJson(reader)
                1 -> barkCount = nullableIntegerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // An unrecognised key is skipped together with its value, so extra fields do
                    // not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AlphaDeviceLocationModel.BarkInfo(
            bpm = bpm,
            barkCount = barkCount
        )
    }

    override fun toJson(writer: JsonWriter, value: AlphaDeviceLocationModel.BarkInfo?) {
        writeBarkInfo(writer, value)
    }

    /**
     * Serializes [info] to [writer].
     *
     * @param writer the writer to serialize to
     * @param info  the model to serialize
     * @throws NullPointerException if [info] is null.
     */
    fun writeBarkInfo(writer: JsonWriter, info: AlphaDeviceLocationModel.BarkInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bpm")
        // Null counts are passed to the adapter unchanged rather than rejected.
        nullableIntegerAdapter.toJson(writer, info.bpm)
        writer.name("barkCount")
        nullableIntegerAdapter.toJson(writer, info.barkCount)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AlphaDeviceLocationModel.BarkInfo" + ')'
    }
}
