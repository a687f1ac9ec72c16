/*
 * Converts a place-detail response whose single "result" key holds one place, and hands the nested
 * object to the BaiduPOI adapter that Moshi supplies. Any other top-level keys are skipped. A
 * missing or null result throws, so a decoded response always carries a place.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaiduPlaceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BaiduPlaceResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * Failures inside the nested place, such as a missing name, propagate out of this adapter's
   * fromJson.
   */
  private val poiAdapter: JsonAdapter<BaiduPOI> = moshi.adapter(BaiduPOI::class.java, emptySet(), "result")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BaiduPlaceResponse").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: BaiduPlaceResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    this.poiAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): BaiduPlaceResponse {
    reader.beginObject()
    var result: BaiduPOI? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          result = this.poiAdapter.fromJson(reader)
          if (result == null) {
            throw Util.unexpectedNull("result", "result", reader)
          }
        }
      }
    }
    reader.endObject()
    // For example, {"status":0} reaches endObject with result still null and throws here.
    if (result == null) {
      throw Util.missingProperty("result", "result", reader)
    }
    return BaiduPlaceResponse(
        result = result
    )
  }
}
