/*
 * Converts WebDeviceListItemImpl to and from a JSON object with Moshi. Reading matches each key
 * against a fixed option table and passes its value to a shared string or string-list adapter.
 * Writing goes through writeItem, which emits the six keys in a fixed order. No field is required,
 * so a missing key never makes reading fail.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [WebDeviceListItemImpl] with Moshi.
 */
class WebDeviceListItemImplJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebDeviceListItemImpl>() {
  /**
   * Order matters: selectName returns an index into this list, and the branches 0 to 5 in fromJson
   * depend on it.
   */
  val options: JsonReader.Options = JsonReader.Options.of("partNumber",
      "productDisplayName", "productSku", "imageUrl", "unitId", "deviceCategories")

  /**
   * One string adapter is shared by all five string fields.
   */
  val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "partNumber")

  val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "deviceCategories")

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: WebDeviceListItemImpl?) {
    writeItem(writer, value)
  }

  /**
   * A key repeated in the input overwrites the earlier value, and a key never seen leaves its
   * field null; for example, {"unitId":"a"} yields an item with only unitId set.
   */
  override fun fromJson(reader: JsonReader): WebDeviceListItemImpl {
    var partNumber: String?
    var productDisplayName: String?
    var productSku: String?
    var imageUrl: String?
    var unitId: String?
    var deviceCategories: List<String>?

    partNumber = null
    productDisplayName = null
    productSku = null
    imageUrl = null
    unitId = null
    deviceCategories = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name outside options, and that branch must consume both the
      // name and its value before the loop continues.
      when (reader.selectName(options)) {
        0 -> partNumber = stringAdapter.fromJson(reader)
        1 -> productDisplayName = stringAdapter.fromJson(reader)
        2 -> productSku = stringAdapter.fromJson(reader)
        3 -> imageUrl = stringAdapter.fromJson(reader)
        4 -> unitId = stringAdapter.fromJson(reader)
        5 -> deviceCategories = listOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebDeviceListItemImpl(
        partNumber = partNumber,
        productDisplayName = productDisplayName,
        productSku = productSku,
        imageUrl = imageUrl,
        unitId = unitId,
        deviceCategories = deviceCategories
    )
  }

  /**
   * Throws for a null item instead of writing JSON null, so the adapter must be wrapped with
   * nullSafe() wherever null has to be accepted.
   */
  fun writeItem(writer: JsonWriter, impl: WebDeviceListItemImpl?) {
    if (impl == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partNumber")
    stringAdapter.toJson(writer, impl.partNumber)

    writer.name("productDisplayName")
    stringAdapter.toJson(writer, impl.productDisplayName)

    writer.name("productSku")
    stringAdapter.toJson(writer, impl.productSku)

    writer.name("imageUrl")
    stringAdapter.toJson(writer, impl.imageUrl)

    writer.name("unitId")
    stringAdapter.toJson(writer, impl.unitId)

    writer.name("deviceCategories")
    listOfStringAdapter.toJson(writer, impl.deviceCategories)

    writer.endObject()
  }

  override fun toString(): String {
    // The capacity of 43 is the exact length: 21 for the prefix, 21 for the class name and 1 for
    // the closing parenthesis.
    return buildString(43) {
      append("GeneratedJsonAdapter(").append("WebDeviceListItemImpl").append(')')
    }
  }
}
