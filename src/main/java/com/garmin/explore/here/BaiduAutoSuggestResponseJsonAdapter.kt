/*
 * Converts BaiduAutoSuggestResponse to and from a JSON object whose only known key is result.
 * Elements are handled by whatever adapter Moshi resolves for AutoSuggestItem, so this class only
 * manages the surrounding object. It rejects a null or absent result and skips every other key.
 */
package com.garmin.explore.here

import com.garmin.explore.here.BaiduAutoSuggestResponse.AutoSuggestItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class BaiduAutoSuggestResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaiduAutoSuggestResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * The type is parameterized as List<AutoSuggestItem> so Moshi can pick the element adapter
   * despite erasure.
   */
  private val resultAdapter: JsonAdapter<List<AutoSuggestItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AutoSuggestItem::class.java), emptySet(), "result")

  public override fun toJson(writer: JsonWriter, value: BaiduAutoSuggestResponse?) {
    writeResponse(writer, value)
  }

  public override fun fromJson(reader: JsonReader): BaiduAutoSuggestResponse {
    var result: List<AutoSuggestItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result = this.resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // result can be null here only when the key never appeared, since an explicit null has already
    // thrown.
    return BaiduAutoSuggestResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  public fun writeResponse(writer: JsonWriter, response: BaiduAutoSuggestResponse?) {
    // The check runs first so that no partial object is written.
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    this.resultAdapter.toJson(writer, response.result)
    writer.endObject()
  }

  /**
   * 46 is 21 for the prefix, 24 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("BaiduAutoSuggestResponse").append(')')
  }
}
