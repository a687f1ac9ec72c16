/*
 * Maps the JSON object holding "location", "addressComponent" and "cityCode" to
 * ReverseGeocodingInfo and back. Each value goes to a delegate adapter from Moshi and is held in a
 * nullable local while the object is scanned, so keys may arrive in any order. All three are
 * required. A JSON null fails as soon as it is read, and a key that never appears fails after the
 * object closes. Unknown keys are skipped.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class ReverseGeocodingResponse_ReverseGeocodingInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReverseGeocodingResponse.ReverseGeocodingInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("location", "addressComponent",
      "cityCode")

  private val locationAdapter: JsonAdapter<BaiduLocation> =
      moshi.adapter(BaiduLocation::class.java, emptySet(), "location")

  private val addressComponentAdapter: JsonAdapter<AddressComponent> =
      moshi.adapter(AddressComponent::class.java, emptySet(), "addressComponent")

  /**
   * Int::class.java is the primitive int type, so Moshi's built-in int delegate reads with
   * nextInt, and a null or non-integer value fails inside the delegate itself.
   */
  private val cityCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "cityCode")

  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("ReverseGeocodingResponse.ReverseGeocodingInfo")
      .append(')')
  }

  override fun fromJson(reader: JsonReader): ReverseGeocodingResponse.ReverseGeocodingInfo {
    var location: BaiduLocation? = null
    var addressComponent: AddressComponent? = null
    // Nullable locals mean "not yet seen"; the non-null constructor parameters are filled only
    // once scanning ends.
    var cityCode: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location",
              reader)
        }
        1 -> {
          addressComponent = addressComponentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressComponent",
              "addressComponent", reader)
        }
        2 -> {
          cityCode = cityCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cityCode", "cityCode",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so if location and cityCode are both missing, the error
    // names location.
    return ReverseGeocodingResponse.ReverseGeocodingInfo(
        location = location ?: throw Util.missingProperty("location", "location", reader),
        addressComponent = addressComponent ?: throw Util.missingProperty("addressComponent",
            "addressComponent", reader),
        cityCode = cityCode ?: throw Util.missingProperty("cityCode", "cityCode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReverseGeocodingResponse.ReverseGeocodingInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in this fixed order, whatever order they had when read.
    writer.beginObject()
    writer.name("location")
    locationAdapter.toJson(writer, value.location)
    writer.name("addressComponent")
    addressComponentAdapter.toJson(writer, value.addressComponent)
    writer.name("cityCode")
    cityCodeAdapter.toJson(writer, value.cityCode)
    writer.endObject()
  }
}
