/*
 * Reads and writes WebCountriesListModel as a JSON object with a single "countries" key, handing
 * the array itself to a Moshi adapter for List<String>. When reading, it skips unknown keys and
 * requires "countries" to be present and non-null.
 */
package com.garmin.geolocation.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WebCountriesListModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebCountriesListModel>() {

  /**
   * Pre-encodes the key so selectName returns 0 for "countries" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("countries")

  private val countryCodeListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "countryCodeList")

  override fun fromJson(reader: JsonReader): WebCountriesListModel {
    reader.beginObject()
    var countryCodeList: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws at once instead of being stored; if the key appears twice, the
          // later value wins.
          countryCodeList = countryCodeListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCodeList",
              "countries", reader)
        }
      }
    }
    reader.endObject()
    return WebCountriesListModel(
        countryCodeList = countryCodeList ?: throw Util.missingProperty("countryCodeList", "countries",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: WebCountriesListModel?) {
    // Null values are rejected; to write a nullable value, the caller must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countries")
    countryCodeListAdapter.toJson(writer, value_.countryCodeList)
    writer.endObject()
  }

  /**
   * A capacity of 43 fits "GeneratedJsonAdapter(" (21) plus "WebCountriesListModel" (21) plus ")"
   * (1).
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WebCountriesListModel").append(')') }
}
