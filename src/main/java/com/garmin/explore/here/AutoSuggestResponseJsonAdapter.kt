/*
 * Converts AutoSuggestResponse to and from a JSON object with two required list keys. Each list is
 * decoded and encoded by a Moshi adapter built for its parameterized List type, so element
 * conversion is left to whatever adapter Moshi resolves for HereResultItem. Both lists must be
 * present and non-null, or reading fails.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class AutoSuggestResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AutoSuggestResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "queryTerms")

  /**
   * The adapter is built from a parameterized List<HereResultItem> type so the element type
   * survives erasure during the lookup.
   */
  private val itemsAdapter: JsonAdapter<List<HereResultItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      HereResultItem::class.java), emptySet(), "items")

  private val queryTermsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "queryTerms")

  public override fun toJson(writer: JsonWriter, value: AutoSuggestResponse?) {
    writeResponse(writer, value)
  }

  public override fun fromJson(reader: JsonReader): AutoSuggestResponse {
    var items: List<HereResultItem>? = null
    var queryTerms: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either list is an error here, not a stored null.
        0 -> items = this.itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        1 -> queryTerms = this.queryTermsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("queryTerms", "queryTerms", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are reported only at this point, after the whole object has been consumed, and
    // items is checked before queryTerms.
    return AutoSuggestResponse(
        items = items ?: throw Util.missingProperty("items", "items",
        reader),
        queryTerms = queryTerms ?: throw Util.missingProperty("queryTerms", "queryTerms",
        reader)
    )
  }

  public fun writeResponse(writer: JsonWriter, response: AutoSuggestResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    this.itemsAdapter.toJson(writer, response.items)
    writer.name("queryTerms")
    this.queryTermsAdapter.toJson(writer, response.queryTerms)
    writer.endObject()
  }

  /**
   * 41 is 21 for the prefix, 19 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("AutoSuggestResponse").append(')')
  }
}
