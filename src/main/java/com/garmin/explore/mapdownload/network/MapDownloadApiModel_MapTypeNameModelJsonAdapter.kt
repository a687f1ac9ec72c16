/*
 * Converts MapTypeNameModel to and from a JSON object whose type and name are both optional.
 * fromJson never throws for a missing or null key: it leaves that field null, so {"name":"x"}
 * gives type null. Unknown keys are skipped. toJson writes both names, passing null values through
 * to the String adapter.
 */
package com.garmin.explore.mapdownload.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MapDownloadApiModel_MapTypeNameModelJsonAdapter(moshi: Moshi) : JsonAdapter<MapDownloadApiModel.MapTypeNameModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "name")
    /**
     * The adapter is typed String? because either field may be null; it is shared for both keys.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): MapDownloadApiModel.MapTypeNameModel {
        reader.beginObject()
        var type: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both name and value keeps the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MapDownloadApiModel.MapTypeNameModel(type, name)
    }

    override fun toJson(writer: JsonWriter, value_: MapDownloadApiModel.MapTypeNameModel?) {
        // Null is rejected here; callers that need null wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(58).append("GeneratedJsonAdapter(").append("MapDownloadApiModel.MapTypeNameModel").append(')').toString()
}
