/*
 * Reads and writes Supplier as a JSON object with one optional "id" key and skips every other key.
 * A missing or null id leaves id null, so any JSON object is accepted.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SupplierJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Supplier>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  /**
   * Nullable String delegate; a JSON null yields null instead of failing.
   */
  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Supplier").append(')')
  }

  override fun fromJson(reader: JsonReader): Supplier {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "id" repeats, the last occurrence wins.
        0 -> id = idAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Supplier(
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value: Supplier?) {
    // Null input is refused; use nullSafe() to write nullable values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
