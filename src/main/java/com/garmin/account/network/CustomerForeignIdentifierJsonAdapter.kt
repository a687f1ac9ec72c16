/*
 * Converts between JSON objects and CustomerForeignIdentifier values with Moshi. Both fields are
 * optional, so any object, even an empty one, reads successfully with absent keys left null.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CustomerForeignIdentifierJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerForeignIdentifier>() {
  private val options: JsonReader.Options = JsonReader.Options.of("identifier",
      "foreignSystemName")

  /**
   * One nullable String delegate serves both identifier and foreignSystemName.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "identifier")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CustomerForeignIdentifier" + ")"

  override fun fromJson(reader: JsonReader): CustomerForeignIdentifier {
    reader.beginObject()
    var identifier: String? = null
    var foreignSystemName: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> identifier = stringAdapter.fromJson(reader)
        1 -> foreignSystemName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped with their values, so only the two known names affect the
          // result.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomerForeignIdentifier(
        identifier = identifier,
        foreignSystemName = foreignSystemName
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomerForeignIdentifier?) {
    // Null input is rejected; wrapping with nullSafe() allows writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    stringAdapter.toJson(writer, value_.identifier)
    writer.name("foreignSystemName")
    stringAdapter.toJson(writer, value_.foreignSystemName)
    writer.endObject()
  }
}
