/*
 * Converts a single polygon point between its x/y JSON object and Package.Vertex. Both coordinates
 * are optional doubles, so an absent or null key leaves that coordinate null.
 */
package com.garmin.explore.mapdownload.network

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.Package
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MapDownloadApiModel_Package_VertexJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Package.Vertex>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  /**
   * This one adapter reads both coordinates; the name "x" only labels error messages.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "x")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("MapDownloadApiModel.Package.Vertex").append(')') }


  override fun fromJson(reader: JsonReader): Package.Vertex {
    var x: Double? = null
    var y: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Keys are matched by name, not position, so {"y":2.5,"x":1.0} yields Vertex(1.0, 2.5).
        0 -> x = doubleAdapter.fromJson(reader)
        1 -> y = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Package.Vertex(
        x, y
    )
  }

  override fun toJson(writer: JsonWriter, value: Package.Vertex?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always puts x before y, whatever order was read.
    writer.beginObject()
    writer.name("x")
    doubleAdapter.toJson(writer, value.x)
    writer.name("y")
    doubleAdapter.toJson(writer, value.y)
    writer.endObject()
  }
}
