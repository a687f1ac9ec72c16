/*
 * Converts the Type, DataRevision and Features object into PackageTypeWithRevision and back with
 * Moshi. Unlike the package adapters, all three properties are required. fromJson rejects an
 * explicit null as soon as it is read and, once the object closes, rejects any key that never
 * appeared, so a partial object never reaches the constructor. toJson writes the three keys in a
 * fixed order through the same delegates.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MapDownloadApiModel_PackageTypeWithRevisionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PackageTypeWithRevision>() {
  /**
   * These JSON keys are capitalised, unlike the snake_case package keys; indices 0 to 2 match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Type", "DataRevision", "Features")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "packageType")

  /**
   * The primitive int type matches the non-null dataRevision property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "dataRevision")

  private val featuresAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "features")

  /**
   * 65 is the exact length: 21 prefix characters, 43 for the type name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("MapDownloadApiModel.PackageTypeWithRevision")
      append(')') }


  override fun fromJson(reader: JsonReader): PackageTypeWithRevision {
    var packageType: String? = null
    var dataRevision: Int? = null
    var features: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a null value fails here, with an error naming both the
        // property and the JSON key.
        0 -> packageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packageType",
            "Type", reader)

        1 -> dataRevision = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataRevision",
            "DataRevision", reader)

        2 -> features = featuresAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features",
            "Features", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unknown key and skipValue drops its entire value, nested objects
          // included, so the next hasNext starts at a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis checks run left to right, so if several keys are missing, only Type is reported
    // first, then DataRevision, then Features.
    return PackageTypeWithRevision(
        packageType ?: throw Util.missingProperty("packageType", "Type", reader),dataRevision ?: throw Util.missingProperty("dataRevision", "DataRevision", reader),features ?: throw Util.missingProperty("features", "Features", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PackageTypeWithRevision?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Type")
    stringAdapter.toJson(writer, value.packageType)
    writer.name("DataRevision")
    intAdapter.toJson(writer, value.dataRevision)
    writer.name("Features")
    featuresAdapter.toJson(writer, value.features)
    writer.endObject()
  }
}
