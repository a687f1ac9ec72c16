/*
 * Converts UpdatesRequestModel, the update-check body made of packagesToCheck and filter, between
 * JSON and the model. Both lists are required. fromJson fails on an explicit null while reading
 * and on a missing key after the object closes, so the constructor only receives non-null lists.
 * Each list element is parsed by an adapter Moshi resolves for its element type. toJson writes
 * packagesToCheck and then filter.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapPackageUniqueIdWithVersion
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.UpdatesRequestModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapDownloadApiModel_UpdatesRequestModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdatesRequestModel>() {
  /**
   * Here the JSON keys match the property names exactly; indices 0 and 1 match the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("packagesToCheck", "filter")

  private val packagesToCheckAdapter: JsonAdapter<List<MapPackageUniqueIdWithVersion>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MapPackageUniqueIdWithVersion::class.java), emptySet(), "packagesToCheck")

  /**
   * Each filter element goes through Moshi's adapter for PackageTypeWithRevision, so every entry
   * must itself carry Type, DataRevision and Features.
   */
  private val filterAdapter: JsonAdapter<List<PackageTypeWithRevision>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PackageTypeWithRevision::class.java), emptySet(), "filter")

  /**
   * 61 is the exact length: 21 prefix characters, 39 for the type name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("MapDownloadApiModel.UpdatesRequestModel").append(')')
      }


  override fun fromJson(reader: JsonReader): UpdatesRequestModel {
    var packagesToCheck: List<MapPackageUniqueIdWithVersion>? = null
    var filter: List<PackageTypeWithRevision>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null packagesToCheck fails immediately, with an error naming both the
        // property and the JSON key.
        0 -> packagesToCheck = packagesToCheckAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("packagesToCheck", "packagesToCheck", reader)

        1 -> filter = filterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filter",
            "filter", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"filter":[]} the loop ends without packagesToCheck, so missingProperty throws even
    // though filter was read.
    return UpdatesRequestModel(
        packagesToCheck ?: throw Util.missingProperty("packagesToCheck", "packagesToCheck", reader),filter ?: throw Util.missingProperty("filter", "filter", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdatesRequestModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packagesToCheck")
    // An empty list is written as [], not dropped, because only null values are affected by
    // serializeNulls.
    packagesToCheckAdapter.toJson(writer, value.packagesToCheck)
    writer.name("filter")
    filterAdapter.toJson(writer, value.filter)
    writer.endObject()
  }
}
