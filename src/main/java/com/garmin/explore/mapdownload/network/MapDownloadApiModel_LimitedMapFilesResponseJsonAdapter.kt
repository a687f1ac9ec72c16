/*
 * Converts LimitedMapFilesResponse to and from a JSON object. fromJson walks the object key by
 * key, hands each list to an element adapter taken from the Moshi instance, and builds the
 * response only after the closing brace. Both keys are required: an explicit null throws at once,
 * and an absent key throws after the object ends. toJson writes the two keys in a fixed order.
 */
package com.garmin.explore.mapdownload.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapDownloadApiModel_LimitedMapFilesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MapDownloadApiModel.LimitedMapFilesResponse>() {

    /**
     * The index of each name here is the branch number in fromJson: 0 is packages, 1 is
     * excludedTypes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("packages", "excludedTypes")
    /**
     * Package elements are decoded by whichever adapter the Moshi instance supplies for Package.
     */
    private val packagesAdapter: JsonAdapter<List<MapDownloadApiModel.Package>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MapDownloadApiModel.Package::class.java), emptySet(), "packages")
    private val excludedTypesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "excludedTypes")

    override fun fromJson(reader: JsonReader): MapDownloadApiModel.LimitedMapFilesResponse {
        reader.beginObject()
        var packages: List<MapDownloadApiModel.Package>? = null
        var excludedTypes: List<String>? = null
        while (reader.hasNext())
            // selectName gives -1 for any key not in options. If a key repeats, the last value
            // wins.
            when (reader.selectName(options)) {
                // A JSON null here throws even before the object ends.
                0 -> packages = packagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packages", "packages", reader)
                1 -> excludedTypes = excludedTypesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("excludedTypes", "excludedTypes", reader)
                -1 -> {
                    // Both name and value must be skipped to keep the reader aligned, so
                    // {"packages":[],"excludedTypes":[],"extra":1} decodes with extra ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        reader.endObject()
        // A key that never appeared leaves its local null, so {"packages":[]} throws for
        // excludedTypes here.
        return MapDownloadApiModel.LimitedMapFilesResponse(packages ?: throw Util.missingProperty("packages", "packages", reader), excludedTypes ?: throw Util.missingProperty("excludedTypes", "excludedTypes", reader))
    }

    override fun toJson(writer: JsonWriter, value_: MapDownloadApiModel.LimitedMapFilesResponse?) {
        // Null is rejected here; callers that need null wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packages")
        packagesAdapter.toJson(writer, value_.packages)
        writer.name("excludedTypes")
        excludedTypesAdapter.toJson(writer, value_.excludedTypes)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(65).append("GeneratedJsonAdapter(").append("MapDownloadApiModel.LimitedMapFilesResponse").append(')').toString()
}
