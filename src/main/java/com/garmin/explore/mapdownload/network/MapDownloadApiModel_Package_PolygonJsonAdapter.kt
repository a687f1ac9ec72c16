/*
 * Converts Package.Polygon, an object whose only key, contours, holds a list of contours. fromJson
 * ignores every other key, and an absent or null contours yields a polygon with a null list.
 * toJson writes that single key.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MapDownloadApiModel_Package_PolygonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Package.Polygon>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contours")

  /**
   * Moshi resolves the element adapter for Package.Contour, so each contour and its vertices are
   * parsed through that chain.
   */
  private val contoursAdapter: JsonAdapter<List<Package.Contour>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Package.Contour::class.java),
      emptySet(), "contours")

  /**
   * 57 is the exact length: 21 prefix characters, 35 for the type name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("MapDownloadApiModel.Package.Polygon").append(')') }


  override fun fromJson(reader: JsonReader): Package.Polygon {
    var contours: List<Package.Contour>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated contours key replaces the earlier list rather than appending to it.
        0 -> contours = contoursAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Package.Polygon(
        contours
    )
  }

  override fun toJson(writer: JsonWriter, value: Package.Polygon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contours")
    contoursAdapter.toJson(writer, value.contours)
    writer.endObject()
  }
}
