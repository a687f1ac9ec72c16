/*
 * Reads and writes CustomerLocation JSON objects with Moshi, in the same pattern as
 * CustomerInfoJsonAdapter. Delegates are resolved once at construction. fromJson gathers the four
 * keys in any order and skips unknown ones, and toJson writes all four in declaration order.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

internal class CustomerLocationJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerLocation>() {
  /**
   * Index order here fixes the when branches: 0 is stateOrProvince, 1 countryCode, 2 verified and
   * 3 verifiedTimestamp.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stateOrProvince", "countryCode",
      "verified", "verifiedTimestamp")

  /**
   * Shared by stateOrProvince and countryCode.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "stateOrProvince")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "verified")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "verifiedTimestamp")

  override fun fromJson(reader: JsonReader): CustomerLocation {
    var stateOrProvince: String? = null
    var countryCode: String? = null
    var verified: Boolean? = null
    var verifiedTimestamp: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stateOrProvince = stringAdapter.fromJson(reader)
        1 -> countryCode = stringAdapter.fromJson(reader)
        // verified is the only required key. An explicit null fails here, while an absent key
        // fails after endObject when the constructor arguments are evaluated.
        2 -> verified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verified",
            "verified", reader)
        3 -> verifiedTimestamp = dateAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomerLocation(
        stateOrProvince = stateOrProvince,
        countryCode = countryCode,
        verified = verified ?: throw Util.missingProperty("verified", "verified", reader),
        verifiedTimestamp = verifiedTimestamp
    )
  }

  /**
   * Null is rejected rather than written, so a nullable location slot needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: CustomerLocation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stateOrProvince")
    stringAdapter.toJson(writer, value.stateOrProvince)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value.countryCode)
    writer.name("verified")
    booleanAdapter.toJson(writer, value.verified)
    writer.name("verifiedTimestamp")
    dateAdapter.toJson(writer, value.verifiedTimestamp)
    writer.endObject()
  }

  /**
   * 38 is the result's exact length: 21 characters for the prefix, 16 for CustomerLocation and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("CustomerLocation").append(')') }
}
