/*
 * Converts one auto-suggest item between JSON and AutoSuggestItem with Moshi. fromJson reads the
 * object's keys once and matches each against options by index. It sends each value to the adapter
 * for its type and holds the results in locals, then checks the required fields after the object
 * closes and builds the item. toJson writes all six keys in a fixed order through the same
 * adapters, which are fetched from the Moshi instance at construction and reused for every call.
 */
package com.garmin.explore.here

import com.garmin.explore.here.BaiduAutoSuggestResponse.AutoSuggestItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BaiduAutoSuggestResponse_AutoSuggestItemJsonAdapter(moshi: Moshi) : JsonAdapter<AutoSuggestItem>() {
  /**
   * The position of each name here is its branch number in fromJson, from "name" at 0 to
   * "district" at 5. Reordering these names without renumbering the branches would send values to
   * the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "location", "uid", "address", "city",
      "district")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Nullable, so a missing or null "location" leaves the item's location null.
   */
  private val locationAdapter: JsonAdapter<BaiduLocation?> =
      moshi.adapter<BaiduLocation?>(BaiduLocation::class.java, emptySet(), "location")

  /**
   * Also used for "address", since both are optional strings.
   */
  private val uidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uid")

  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("BaiduAutoSuggestResponse.AutoSuggestItem").append(')')
    }

  /**
   * Passing null throws instead of writing JSON null; callers that need null output must wrap the
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: AutoSuggestItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.name("location")
    this.locationAdapter.toJson(writer, value.location)
    writer.name("uid")
    this.uidAdapter.toJson(writer, value.uid)
    writer.name("address")
    this.uidAdapter.toJson(writer, value.address)
    writer.name("city")
    this.stringAdapter.toJson(writer, value.city)
    writer.name("district")
    this.stringAdapter.toJson(writer, value.district)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): AutoSuggestItem {
    reader.beginObject()
    var name: String? = null
    var location: BaiduLocation? = null
    var uid: String? = null
    var address: String? = null
    var city: String? = null
    var district: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = this.stringAdapter.fromJson(reader)
          // A JSON null for a required field fails here, at the reader's current path, while an
          // absent key is caught after the loop.
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        1 -> location = this.locationAdapter.fromJson(reader)
        2 -> uid = this.uidAdapter.fromJson(reader)
        3 -> address = this.uidAdapter.fromJson(reader)
        4 -> {
          city = this.stringAdapter.fromJson(reader)
          if (city == null) {
            throw Util.unexpectedNull("city", "city", reader)
          }
        }
        5 -> {
          district = this.stringAdapter.fromJson(reader)
          if (district == null) {
            throw Util.unexpectedNull("district", "district", reader)
          }
        }
      }}
    reader.endObject()
    // If a key repeats, the last value read wins; a key never seen leaves its local null and fails
    // here. For example, {"name":"A","city":"B"} throws for "district".
    if (name == null) {
      throw Util.missingProperty("name", "name", reader)
    }
    if (city == null) {
      throw Util.missingProperty("city", "city", reader)
    }
    if (district == null) {
      throw Util.missingProperty("district", "district", reader)
    }
    return AutoSuggestItem(
        name = name,
        location = location,
        uid = uid,
        address = address,
        city = city,
        district = district
    )
  }
}
