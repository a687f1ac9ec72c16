/*
 * Converts between JSON objects and CustomerEmailAddress values with Moshi. It reads keys in any
 * order, skips unknown ones and writes all five keys in table order. Only emailVerified and
 * primary are required; the other three may be null or absent.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date

class CustomerEmailAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerEmailAddress>() {
  private val options: JsonReader.Options = JsonReader.Options.of("emailAddress",
      "emailVerificationTimestamp", "emailVerified", "primary", "type")

  /**
   * Shared by the nullable emailAddress and type fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "emailAddress")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "emailVerificationTimestamp")

  /**
   * Shared by emailVerified and primary, both of which must be non-null booleans.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "emailVerified")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CustomerEmailAddress" + ")"

  override fun fromJson(reader: JsonReader): CustomerEmailAddress {
    reader.beginObject()
    var emailAddress: String? = null
    var emailVerificationTimestamp: Date? = null
    var emailVerified: Boolean? = null
    var primary: Boolean? = null
    var type: String? = null
    while (reader.hasNext()) {
      // The branch index is the key's position in options; for example "primary" gives 3 and
      // "type" gives 4.
      when (reader.selectName(options)) {
        0 -> emailAddress = stringAdapter.fromJson(reader)
        1 -> emailVerificationTimestamp = dateAdapter.fromJson(reader)
        // An explicit JSON null for a required flag fails here immediately, while a missing flag
        // fails only when the object is built below.
        2 -> emailVerified = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("emailVerified",
            "emailVerified", reader)
        3 -> primary = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("primary", "primary",
            reader)
        4 -> type = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are dropped together with their values, nested content included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction throws missingProperty if emailVerified or primary never appeared; for example
    // {"primary":true} fails on emailVerified.
    return CustomerEmailAddress(
        emailAddress = emailAddress,
        emailVerificationTimestamp = emailVerificationTimestamp,
        emailVerified = emailVerified ?: throw missingProperty("emailVerified", "emailVerified",
            reader),
        primary = primary ?: throw missingProperty("primary", "primary", reader),
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomerEmailAddress?) {
    // Null input is rejected rather than written as JSON null; wrapping with nullSafe() handles
    // that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emailAddress")
    stringAdapter.toJson(writer, value_.emailAddress)
    writer.name("emailVerificationTimestamp")
    dateAdapter.toJson(writer, value_.emailVerificationTimestamp)
    writer.name("emailVerified")
    booleanAdapter.toJson(writer, value_.emailVerified)
    writer.name("primary")
    booleanAdapter.toJson(writer, value_.primary)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
