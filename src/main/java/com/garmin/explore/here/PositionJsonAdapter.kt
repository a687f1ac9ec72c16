/*
 * Maps Position to and from a JSON object holding lat and lng numbers through Moshi. Both
 * coordinates are required. fromJson skips any other names and fails if either coordinate is
 * missing, and toJson writes lat then lng.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PositionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Position>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  /**
   * A single Double adapter, resolved once, serves both lat and lng.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "lat")

  override fun fromJson(reader: JsonReader): Position {
    reader.beginObject()
    var lat: Double? = null
    var lng: Double? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown property: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> lat = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lat", "lat", reader)
        1 -> lng = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lng", "lng", reader)
        else -> {}
      }
    }
    reader.endObject()
    // {"lat":52.5,"lng":13.4,"alt":3} yields Position(52.5, 13.4) with alt skipped, while
    // {"lat":52.5} throws missingProperty for lng.
    return Position(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: Position?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }

  /**
   * 30 = 21 prefix characters + 8 for the type name + 1 parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Position").append(')')
  }
}
