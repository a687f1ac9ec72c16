/*
 * Converts a search response whose "results" key holds an array of places. It decodes the array
 * through Moshi's list adapter, which applies the BaiduPOI adapter to each element. Other
 * top-level keys are skipped, and the list is required and must not be JSON null, though it may be
 * empty.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BaiduSearchResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BaiduSearchResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results")

  /**
   * Types.newParameterizedType builds the List<BaiduPOI> type at runtime, because a class literal
   * carries no generic type arguments.
   */
  private val listAdapter: JsonAdapter<List<BaiduPOI>> =
      moshi.adapter<List<BaiduPOI>>(Types.newParameterizedType(MutableList::class.java, BaiduPOI::class.java),
      emptySet(), "results")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BaiduSearchResponse").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: BaiduSearchResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    this.listAdapter.toJson(writer, value.results)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): BaiduSearchResponse {
    reader.beginObject()
    var results: List<BaiduPOI>? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          results = this.listAdapter.fromJson(reader)
          if (results == null) {
            // An empty array decodes to an empty list and passes; only a JSON null is rejected
            // here.
            throw Util.unexpectedNull("results", "results", reader)
          }
        }
      }
    }
    reader.endObject()
    // A response without "results", such as {"status":2}, fails here instead of yielding an empty
    // list.
    if (results == null) {
      throw Util.missingProperty("results", "results", reader)
    }
    return BaiduSearchResponse(
        results = results
    )
  }
}
