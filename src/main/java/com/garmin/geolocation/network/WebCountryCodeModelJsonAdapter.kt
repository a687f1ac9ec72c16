/*
 * Reads and writes WebCountryCodeModel as a JSON object with one "country" key. Unknown keys are
 * skipped. A missing key leaves country null and does not raise an error.
 */
package com.garmin.geolocation.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class WebCountryCodeModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebCountryCodeModel>() {

  private val options: JsonReader.Options = JsonReader.Options.of("country")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "country")

  override fun fromJson(reader: JsonReader): WebCountryCodeModel {
    reader.beginObject()
    var country: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // There is no null check here, unlike the list adapter, so a JSON null is kept as null. A
        // repeated key keeps its last value.
        0 -> country = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WebCountryCodeModel(
        country = country
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: WebCountryCodeModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.endObject()
  }

  /**
   * A capacity of 41 fits "GeneratedJsonAdapter(" (21) plus "WebCountryCodeModel" (19) plus ")"
   * (1).
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WebCountryCodeModel").append(')') }
}
