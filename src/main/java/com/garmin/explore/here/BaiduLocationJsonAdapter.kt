/*
 * Converts a latitude/longitude pair between a JSON object with "lat" and "lng" keys and
 * BaiduLocation. fromJson reads the keys in any order into nullable locals and skips unknown keys.
 * It requires both numbers before building the result, and toJson always writes both keys.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaiduLocationJsonAdapter(moshi: Moshi) : JsonAdapter<BaiduLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  /**
   * One adapter for the primitive double type serves both coordinates; the "lat" argument only
   * labels it.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(),
      "lat")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BaiduLocation").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: BaiduLocation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    this.doubleAdapter.toJson(writer, value.lat)
    writer.name("lng")
    this.doubleAdapter.toJson(writer, value.lng)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): BaiduLocation {
    reader.beginObject()
    var lat: Double? = null
    var lng: Double? = null
    while (reader.hasNext()) {
      // The order of these branches does not matter, because selectName returns 0 for "lat" and 1
      // for "lng" as fixed by options.
      when (reader.selectName(this.options)) {
        0 -> {
          lat = this.doubleAdapter.fromJson(reader)
          if (lat == null) {
            throw Util.unexpectedNull("lat", "lat", reader)
          }
        }
        1 -> {
          lng = this.doubleAdapter.fromJson(reader)
          if (lng == null) {
            throw Util.unexpectedNull("lng", "lng", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both coordinates are required. For example, {"lat":39.9} with no "lng" throws here, after
    // endObject has consumed the closing brace.
    if (lat == null) {
      throw Util.missingProperty("lat", "lat", reader)
    }
    if (lng == null) {
      throw Util.missingProperty("lng", "lng", reader)
    }
    return BaiduLocation(
        lat = lat,
        lng = lng
    )
  }
}
