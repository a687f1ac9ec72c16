/*
 * Reads and writes Address as a JSON object with a single label key, skipping any other key on
 * read and writing label through writeAddress.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Address>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label")

  private val labelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "label")

  public override fun toJson(writer: JsonWriter, value: Address?) {
    writeAddress(writer, value)
  }

  public override fun fromJson(reader: JsonReader): Address {
    // A missing or null label leaves the property null; since label is optional, no
    // missing-property check follows.
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = this.labelAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Address(
        label = label
    )
  }

  public fun writeAddress(writer: JsonWriter, address: Address?) {
    // The input is rejected before any output, so nothing partial reaches the writer.
    if (address == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    this.labelAdapter.toJson(writer, address.label)
    writer.endObject()
  }

  /**
   * 29 is 21 for the prefix, 7 for "Address" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("Address").append(')')
  }
}
