/*
 * Reads and writes SearchResponse as an object whose required "items" key holds a JSON array of
 * HereResultItem. The list delegate is built from a parameterized List type so Moshi can resolve
 * the element adapter. Unknown keys are skipped. A null or absent items value fails reading.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

internal class SearchResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * Types.newParameterizedType builds List<HereResultItem> at runtime, because List::class.java
   * alone carries no element type.
   */
  private val itemsAdapter: JsonAdapter<List<HereResultItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HereResultItem::class.java),
      emptySet(), "items")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SearchResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): SearchResponse {
    var items: List<HereResultItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array [] is accepted and yields an empty list; only a JSON null fails here.
          items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // missingProperty fires when "items" never appears, e.g. for {}.
    return SearchResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchResponse?) {
    // Null input is refused; wrap with nullSafe() to write nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
