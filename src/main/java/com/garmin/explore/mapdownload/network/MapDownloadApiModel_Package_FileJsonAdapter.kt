/*
 * Converts one downloadable file entry between JSON and Package.File. There are seven keys: five
 * strings that share a single adapter, a Long size, and a nested polygon object handed to a
 * delegate adapter. fromJson matches keys by name in any order, skips unknown ones, and leaves any
 * absent or null key as a null property. toJson writes all seven keys in a fixed order.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MapDownloadApiModel_Package_FileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Package.File>() {
  /**
   * JSON uses file_id and md5_hash, while the properties are fileId and md5Hash; positions 0 to 6
   * match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "url", "file_id",
      "md5_hash", "size", "polygon")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * A boxed Long holds sizes above the Int range, such as 3000000000, and also lets a JSON null
   * read as null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "size")

  /**
   * The polygon value is a nested object, so its whole subtree is consumed by this delegate before
   * the loop continues.
   */
  private val polygonAdapter: JsonAdapter<Package.Polygon> =
      moshi.adapter(Package.Polygon::class.java, emptySet(), "polygon")

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("MapDownloadApiModel.Package.File").append(')') }


  override fun fromJson(reader: JsonReader): Package.File {
    var type: String? = null
    var name: String? = null
    var url: String? = null
    var fileId: String? = null
    var md5Hash: String? = null
    var size: Long? = null
    var polygon: Package.Polygon? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> url = stringAdapter.fromJson(reader)
        3 -> fileId = stringAdapter.fromJson(reader)
        4 -> md5Hash = stringAdapter.fromJson(reader)
        5 -> size = longAdapter.fromJson(reader)
        6 -> polygon = polygonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Package.File(
        type, name, url, fileId, md5Hash, size, polygon
    )
  }

  override fun toJson(writer: JsonWriter, value: Package.File?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("file_id")
    stringAdapter.toJson(writer, value.fileId)
    writer.name("md5_hash")
    stringAdapter.toJson(writer, value.md5Hash)
    writer.name("size")
    longAdapter.toJson(writer, value.size)
    // The nested polygon is written through its own adapter; a null polygon goes out as a JSON
    // null.
    writer.name("polygon")
    polygonAdapter.toJson(writer, value.polygon)
    writer.endObject()
  }
}
