/*
 * Reads and writes ReverseGeocodingResponse as a JSON object with one required "result" key. The
 * nested object goes to the ReverseGeocodingInfo adapter obtained from Moshi. Other keys are
 * skipped. A missing or null result makes reading fail instead of producing a partial response.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class ReverseGeocodingResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReverseGeocodingResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val resultAdapter: JsonAdapter<ReverseGeocodingResponse.ReverseGeocodingInfo> =
      moshi.adapter(ReverseGeocodingResponse.ReverseGeocodingInfo::class.java, emptySet(), "result")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ReverseGeocodingResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): ReverseGeocodingResponse {
    var result: ReverseGeocodingResponse.ReverseGeocodingInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for result throws at once through unexpectedNull, which names
          // the key and the reader's path.
          result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If result never appeared, missingProperty throws here; e.g. {} or {"status":0} fails at this
    // point.
    return ReverseGeocodingResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReverseGeocodingResponse?) {
    // Null input is refused; use nullSafe() for nullable writes.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.endObject()
  }
}
