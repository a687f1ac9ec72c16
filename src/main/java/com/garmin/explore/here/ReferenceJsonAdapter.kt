package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ReferenceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Reference>() {
  /**
   * Option indices follow this order: 0 is "id" and 1 is "supplier", matching the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "supplier")

  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val supplierAdapter: JsonAdapter<Supplier?> = moshi.adapter(Supplier::class.java,
      emptySet(), "supplier")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Reference").append(')')
  }

  override fun fromJson(reader: JsonReader): Reference {
    var id: String? = null
    var supplier: Supplier? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For a name not in options, selectName returns -1 and leaves the name unconsumed, so both
      // skipName and skipValue are needed; e.g. {"id":"a","x":1} reads id, then skips x and its
      // value.
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader)
        1 -> supplier = supplierAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps the last value read.
    return Reference(
        id = id,
        supplier = supplier
    )
  }

  override fun toJson(writer: JsonWriter, value: Reference?) {
    // Null input is refused; callers must wrap this adapter with nullSafe() to write a nullable
    // Reference.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("supplier")
    supplierAdapter.toJson(writer, value.supplier)
    writer.endObject()
  }
}
