/*
 * Converts a map download package between its JSON object and Package using Moshi, mapping the
 * keys type, package_id, name, version and files onto its properties. fromJson reads keys in any
 * order, hands each value to the matching delegate adapter, and then builds Package from whatever
 * was found. toJson writes the same five keys in a fixed order. Every property is nullable, so an
 * absent key and a JSON null both end up as null rather than failing.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MapDownloadApiModel_PackageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Package>() {
  /**
   * Each name's position here is its branch number in fromJson, so reordering or inserting a name
   * must be matched in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type", "package_id", "name", "version", "files")

  /**
   * One String adapter serves type, package_id and name; the last argument only labels error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * The boxed Integer type lets a JSON null for version come back as null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "version")

  private val filesAdapter: JsonAdapter<List<Package.File>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Package.File::class.java),
      emptySet(), "files")

  /**
   * A capacity of 49 is the exact length: 21 prefix characters, 27 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("MapDownloadApiModel.Package").append(')') }


  override fun fromJson(reader: JsonReader): Package {
    var type: String? = null
    var packageId: String? = null
    var name: String? = null
    var version: Int? = null
    var files: List<Package.File>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> packageId = stringAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> version = integerAdapter.fromJson(reader)
        4 -> files = filesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Package(
        type, packageId, name, version, files
    )
  }

  override fun toJson(writer: JsonWriter, value: Package?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written even when the property is null; whether they survive depends on the
    // writer's serializeNulls setting.
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("package_id")
    stringAdapter.toJson(writer, value.packageId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("version")
    integerAdapter.toJson(writer, value.version)
    writer.name("files")
    filesAdapter.toJson(writer, value.files)
    writer.endObject()
  }
}
