/*
 * Converts MapPackageUniqueIdWithVersion to and from a JSON object. type and package_id are
 * required, and version is optional. fromJson reads keys in any order, skips unknown ones and
 * checks the required ones only after the closing brace. toJson always writes all three names,
 * handing a null version to the Int adapter.
 */
package com.garmin.explore.mapdownload.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MapDownloadApiModel_MapPackageUniqueIdWithVersionJsonAdapter(moshi: Moshi) : JsonAdapter<MapDownloadApiModel.MapPackageUniqueIdWithVersion>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type", "package_id", "version")
    /**
     * One String adapter serves both type and package_id; the "type" argument only labels it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Int::class.javaObjectType asks for the boxed Integer, so a JSON null can be read into
     * version.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    override fun fromJson(reader: JsonReader): MapDownloadApiModel.MapPackageUniqueIdWithVersion {
        reader.beginObject()
        var type: String? = null
        var packageId: String? = null
        var version: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // The JSON key is package_id, matching the model property name.
                1 -> packageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("package_id", "package_id", reader)
                // No null check here: {"type":"a","package_id":"b"} or "version":null both give
                // version null.
                2 -> version = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing type or package_id throws here, so {"type":"a"} fails on package_id.
        return MapDownloadApiModel.MapPackageUniqueIdWithVersion(
            type ?: throw Util.missingProperty("type", "type", reader),
            packageId ?: throw Util.missingProperty("package_id", "package_id", reader),
            version
        )
    }

    override fun toJson(writer: JsonWriter, value_: MapDownloadApiModel.MapPackageUniqueIdWithVersion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("package_id")
        // Writes package_id, so the JSON keys match what fromJson reads.
        stringAdapter.toJson(writer, value_.package_id)
        writer.name("version")
        integerAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(71).append("GeneratedJsonAdapter(").append("MapDownloadApiModel.MapPackageUniqueIdWithVersion").append(')').toString()
}
