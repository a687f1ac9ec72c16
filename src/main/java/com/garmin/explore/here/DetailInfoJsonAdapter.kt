/*
 * Reads and writes DetailInfo as a JSON object whose only recognised key is detail_url. It maps
 * that key to a nullable string through an adapter from Moshi and skips every other key.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DetailInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DetailInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("detail_url")

    private val detailUrlAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "detail_url")

    @Suppress("DEPRECATION")
    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter(").append("DetailInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): DetailInfo {
        var detailUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An empty object, or one without detail_url, yields a DetailInfo with a null URL
            // rather than an error.
            when (reader.selectName(options)) {
                0 -> detailUrl = detailUrlAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DetailInfo(
            detail_url = detailUrl
        )
    }

    /**
     * A null DetailInfo is rejected here. A null URL inside it goes to the string adapter, and
     * whether the key is then emitted depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DetailInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("detail_url")
        detailUrlAdapter.toJson(writer, value.detail_url)
        writer.endObject()
    }
}
