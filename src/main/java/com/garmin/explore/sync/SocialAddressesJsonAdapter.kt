/*
 * Converts SocialAddresses to and from a JSON object. fromJson reads the keys in any order and
 * keeps each boolean in a nullable local. It builds the data class only after endObject. An
 * explicit null is reported as unexpectedNull as soon as it is read, while a missing key is
 * reported as missingProperty at the end. toJson writes the three keys in the order Mapshare,
 * Twitter, Facebook.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SocialAddressesJsonAdapter(moshi: Moshi) : JsonAdapter<SocialAddresses>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Mapshare", "Twitter", "Facebook")

  /**
   * All three fields share one Boolean adapter. The "mapShare" argument names only the first
   * field.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "mapShare")

  public override fun fromJson(reader: JsonReader): SocialAddresses {
    reader.beginObject()
    var mapShare: Boolean? = null
    var twitter: Boolean? = null
    var facebook: Boolean? = null
    while (reader.hasNext()) {
      // For the input {"Twitter":true,"X":1,"Facebook":false,"Mapshare":true}, the keys match
      // indexes 1, -1, 2 and 0 in that order, so key order in the JSON does not matter.
      when (reader.selectName(options)) {
        0 -> {
          mapShare = booleanAdapter.fromJson(reader)
          if (mapShare == null) {
            throw Util.unexpectedNull("mapShare", "Mapshare", reader)
          }
        }
        1 -> {
          twitter = booleanAdapter.fromJson(reader)
          if (twitter == null) {
            throw Util.unexpectedNull("twitter", "Twitter", reader)
          }
        }
        2 -> {
          facebook = booleanAdapter.fromJson(reader)
          if (facebook == null) {
            throw Util.unexpectedNull("facebook", "Facebook", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the input {"Mapshare":true,"Twitter":false}, facebook is still null at this point, so
    // the build throws missingProperty("facebook", "Facebook").
    return SocialAddresses(
        mapShare = mapShare ?: throw Util.missingProperty("mapShare", "Mapshare", reader),
        twitter = twitter ?: throw Util.missingProperty("twitter", "Twitter", reader),
        facebook = facebook ?: throw Util.missingProperty("facebook", "Facebook", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: SocialAddresses?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Mapshare")
    booleanAdapter.toJson(writer, `value`.mapShare)
    writer.name("Twitter")
    booleanAdapter.toJson(writer, `value`.twitter)
    writer.name("Facebook")
    booleanAdapter.toJson(writer, `value`.facebook)
    writer.endObject()
  }

  /**
   * The capacity of 37 is 21 for "GeneratedJsonAdapter(", plus 15 for "SocialAddresses", plus 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SocialAddresses").append(')')
    }
}
