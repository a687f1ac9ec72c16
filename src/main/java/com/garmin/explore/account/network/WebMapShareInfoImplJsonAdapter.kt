/*
 * Converts WebMapShareInfoImpl to and from JSON using its capitalised wire names. All three fields
 * are required. fromJson gathers them into nullable locals while it scans the keys, then rejects
 * any that were never set, and writeInfo writes them back in the same order.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [WebMapShareInfoImpl] with Moshi.
 */
class WebMapShareInfoImplJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebMapShareInfoImpl>() {
  /**
   * Indices 0 to 2 in this list drive the branches in fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("HasConsentedToMapShare",
      "MapShareIsEnabled", "MapShareUrl")

  val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isConsented")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mapShareUrl")

  @Suppress("DEPRECATION")
  override fun toJson(writer: JsonWriter, value: WebMapShareInfoImpl?) {
    writeInfo(writer, value)
  }

  /**
   * There are two kinds of failure. A key present with a null value throws unexpectedNull at once,
   * while a key that never appears throws missingProperty only after the whole object is read. For
   * example, an object lacking MapShareIsEnabled fails naming both isEnabled and
   * MapShareIsEnabled.
   */
  override fun fromJson(reader: JsonReader): WebMapShareInfoImpl {
    var isConsented: Boolean? = null
    var isEnabled: Boolean? = null
    var mapShareUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> isConsented = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isConsented",
              "HasConsentedToMapShare", reader)
        1 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled"
            , "MapShareIsEnabled", reader)
        2 -> mapShareUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapShareUrl"
            , "MapShareUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the required-field checks, so the object has been fully consumed when
    // a missing property is reported.
    reader.endObject()
    return WebMapShareInfoImpl(
        isConsented = isConsented ?: throw Util.missingProperty("isConsented",
            "HasConsentedToMapShare", reader),
        isEnabled = isEnabled ?: throw Util.missingProperty("isEnabled", "MapShareIsEnabled", reader),
        mapShareUrl = mapShareUrl ?: throw Util.missingProperty("mapShareUrl", "MapShareUrl",
            reader)
    )
  }

  fun writeInfo(writer: JsonWriter, impl: WebMapShareInfoImpl?) {
    if (impl == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("HasConsentedToMapShare")
    booleanAdapter.toJson(writer, impl.isConsented)

    writer.name("MapShareIsEnabled")
    // isEnabled is private in the data class, so its value is read through the isEnabled()
    // override.
    booleanAdapter.toJson(writer, impl.isEnabled())

    writer.name("MapShareUrl")
    stringAdapter.toJson(writer, impl.mapShareUrl)

    writer.endObject()
  }

  override fun toString(): String {
    // 41 is the exact length: 21 characters of prefix, 19 for the class name and 1 for the closing
    // parenthesis.
    return buildString(41) {
      append("GeneratedJsonAdapter(").append("WebMapShareInfoImpl").append(')')
    }
  }
}
