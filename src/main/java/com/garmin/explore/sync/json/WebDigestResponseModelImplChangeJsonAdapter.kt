/*
 * Reads and writes WebDigestResponseModelImplChange as a JSON object holding only the integer
 * PartType. Any other key is skipped on read, PartType must be present and non-null, and writing
 * emits just that one key.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebDigestResponseModelImplChangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebDigestResponseModelImplChange>() {
  private val options: JsonReader.Options = JsonReader.Options.of("PartType")

  private val partTypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "partType")

  override fun fromJson(reader: JsonReader): WebDigestResponseModelImplChange {
    var partType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> partType = partTypeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("partType", "PartType", reader)
      }
    }
    reader.endObject()
    // If PartType repeats, the last value read is used; if it never appears, missingProperty
    // throws because no default is applied.
    return WebDigestResponseModelImplChange(
        partType = partType ?: throw Util.missingProperty("partType", "PartType",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebDigestResponseModelImplChange?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("PartType")
    partTypeAdapter.toJson(writer, value.partType)
    writer.endObject()
  }

  /**
   * 54 is the 21-character prefix, plus the 32-character class name, plus the parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("WebDigestResponseModelImplChange").append(')') }
}
