/*
 * Converts between JSON objects and CustomerAddress values with Moshi. The constructor gets one
 * delegate adapter per value type from the given Moshi instance, and fromJson and toJson send
 * every field through those delegates, so one adapter serves several fields of the same type.
 * fromJson matches each key against a fixed name table and fills local variables. It builds the
 * address once the object closes, failing on required fields that are null or absent. toJson
 * writes all eighteen keys in the same order as the name table.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.Date
import java.util.UUID

class CustomerAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerAddress>() {
  /**
   * selectName returns the matched key's position in this list, so the order here must stay
   * aligned with the numbered branches in fromJson; for example "primary" is position 14 and lands
   * in branch 14.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("addressId", "city",
      "countryCode", "countyOrParish", "firstName", "id", "lastName", "lastUpdateDateTime",
      "line1", "line2", "line3", "line4", "phoneNumberId", "postalCode", "primary",
      "stateOrProvince", "type", "version")

  private val addressIdAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "addressId")

  /**
   * Non-null String delegate, reused for countryCode and line1, the other required string fields;
   * when the JSON value is null, fromJson turns that into an unexpectedNull error for the field.
   */
  private val cityAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "city")

  /**
   * Nullable String delegate, reused by every optional string field such as firstName, line2,
   * postalCode and type.
   */
  private val countyOrParishAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "countyOrParish")

  /**
   * Boxed Long delegate, so a JSON null gives a null id; version is read and written through it
   * too.
   */
  private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val lastUpdateDateTimeAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
      emptySet(), "lastUpdateDateTime")

  /**
   * Primitive boolean delegate; a null read through it is caught in fromJson and reported as
   * unexpectedNull for primary.
   */
  private val primaryAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "primary")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CustomerAddress" + ")"

  override fun fromJson(reader: JsonReader): CustomerAddress {
      reader.beginObject()
      var addressId: UUID? = null
      var city: String? = null
      var countryCode: String? = null
      var countyOrParish: String? = null
      var firstName: String? = null
      var id: Long? = null
      var lastName: String? = null
      var lastUpdateDateTime: Date? = null
      var line1: String? = null
      var line2: String? = null
      var line3: String? = null
      var line4: String? = null
      var phoneNumberId: String? = null
      var postalCode: String? = null
      var primary: Boolean? = null
      var stateOrProvince: String? = null
      var type: String? = null
      var version: Long? = null
      // Keys may arrive in any order, and a key that appears twice is assigned twice, so the later
      // value wins.
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          // A required field that is present but explicitly null fails at once, naming the JSON
          // key and the reader's current path.
          0 -> addressId = addressIdAdapter.fromJson(reader) ?: throw unexpectedNull("addressId",
              "addressId", reader)
          1 -> city = cityAdapter.fromJson(reader) ?: throw unexpectedNull("city", "city", reader)
          2 -> countryCode = cityAdapter.fromJson(reader) ?: throw unexpectedNull("countryCode",
              "countryCode", reader)
          3 -> countyOrParish = countyOrParishAdapter.fromJson(reader)
          4 -> firstName = countyOrParishAdapter.fromJson(reader)
          5 -> id = idAdapter.fromJson(reader)
          6 -> lastName = countyOrParishAdapter.fromJson(reader)
          7 -> lastUpdateDateTime = lastUpdateDateTimeAdapter.fromJson(reader)
          8 -> line1 = cityAdapter.fromJson(reader) ?: throw unexpectedNull("line1", "line1", reader)
          9 -> line2 = countyOrParishAdapter.fromJson(reader)
          10 -> line3 = countyOrParishAdapter.fromJson(reader)
          11 -> line4 = countyOrParishAdapter.fromJson(reader)
          12 -> phoneNumberId = countyOrParishAdapter.fromJson(reader)
          13 -> postalCode = countyOrParishAdapter.fromJson(reader)
          14 -> primary = primaryAdapter.fromJson(reader) ?: throw unexpectedNull("primary",
              "primary", reader)
          15 -> stateOrProvince = countyOrParishAdapter.fromJson(reader)
          16 -> type = countyOrParishAdapter.fromJson(reader)
          17 -> version = idAdapter.fromJson(reader)
          -1 -> {
            // Keys not in the table make selectName return -1; they are skipped together with
            // their value, however deeply nested, so extra fields do not stop parsing.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Required fields are checked only after endObject, so an object lacking line1 is read to
      // its end before missingProperty for line1 is thrown; optional fields that never appeared
      // stay null.
      return CustomerAddress(
          addressId = addressId ?: throw missingProperty("addressId", "addressId", reader),
          city = city ?: throw missingProperty("city", "city", reader),
          countryCode = countryCode ?: throw missingProperty("countryCode", "countryCode", reader),
          countyOrParish = countyOrParish,
          firstName = firstName,
          id = id,
          lastName = lastName,
          lastUpdateDateTime = lastUpdateDateTime,
          line1 = line1 ?: throw missingProperty("line1", "line1", reader),
          line2 = line2,
          line3 = line3,
          line4 = line4,
          phoneNumberId = phoneNumberId,
          postalCode = postalCode,
          primary = primary ?: throw missingProperty("primary", "primary", reader),
          stateOrProvince = stateOrProvince,
          type = type,
          version = version
      )
  }

  override fun toJson(writer: JsonWriter, value_: CustomerAddress?) {
      // A null address is rejected here rather than written as JSON null; callers who need that
      // must wrap the adapter with nullSafe().
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Each key is written through the same delegate that reads it, and in the same order as the
      // name table.
      writer.beginObject()
      writer.name("addressId")
      addressIdAdapter.toJson(writer, value_.addressId)
      writer.name("city")
      cityAdapter.toJson(writer, value_.city)
      writer.name("countryCode")
      cityAdapter.toJson(writer, value_.countryCode)
      writer.name("countyOrParish")
      countyOrParishAdapter.toJson(writer, value_.countyOrParish)
      writer.name("firstName")
      countyOrParishAdapter.toJson(writer, value_.firstName)
      writer.name("id")
      idAdapter.toJson(writer, value_.id)
      writer.name("lastName")
      countyOrParishAdapter.toJson(writer, value_.lastName)
      writer.name("lastUpdateDateTime")
      lastUpdateDateTimeAdapter.toJson(writer, value_.lastUpdateDateTime)
      writer.name("line1")
      cityAdapter.toJson(writer, value_.line1)
      writer.name("line2")
      countyOrParishAdapter.toJson(writer, value_.line2)
      writer.name("line3")
      countyOrParishAdapter.toJson(writer, value_.line3)
      writer.name("line4")
      countyOrParishAdapter.toJson(writer, value_.line4)
      writer.name("phoneNumberId")
      countyOrParishAdapter.toJson(writer, value_.phoneNumberId)
      writer.name("postalCode")
      countyOrParishAdapter.toJson(writer, value_.postalCode)
      writer.name("primary")
      primaryAdapter.toJson(writer, value_.primary)
      writer.name("stateOrProvince")
      countyOrParishAdapter.toJson(writer, value_.stateOrProvince)
      writer.name("type")
      countyOrParishAdapter.toJson(writer, value_.type)
      writer.name("version")
      idAdapter.toJson(writer, value_.version)
      writer.endObject()
  }
}
