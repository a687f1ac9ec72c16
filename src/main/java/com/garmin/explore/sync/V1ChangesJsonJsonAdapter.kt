/*
 * Reads and writes V1ChangesJson by walking the JSON object by hand. Field names are matched
 * against a fixed option list, each matched value goes through one Date adapter shared by all
 * three fields, and unknown keys are skipped. Writing emits all three keys in a fixed order.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * [com.squareup.moshi.JsonAdapter] for [V1ChangesJson].
 */
class V1ChangesJsonJsonAdapter(moshi: Moshi) : JsonAdapter<V1ChangesJson>() {
  /**
   * selectName returns an index into this list, so the cases 0, 1 and 2 in fromJson must stay in
   * the order Presets, QuickTexts, Social.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("Presets", "QuickTexts", "Social")
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "presets")

  override fun fromJson(reader: JsonReader): V1ChangesJson {
    var presets: Date? = null
    var quickTexts: Date? = null
    var social: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key absent from the input leaves its field null, and a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> presets = dateAdapter.fromJson(reader)
        1 -> quickTexts = dateAdapter.fromJson(reader)
        2 -> social = dateAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return V1ChangesJson(
        presets = presets,
        quickTexts = quickTexts,
        social = social
        )
  }

  override fun toJson(writer: JsonWriter, value_: V1ChangesJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Presets")
    dateAdapter.toJson(writer, value_.presets)
    writer.name("QuickTexts")
    dateAdapter.toJson(writer, value_.quickTexts)
    writer.name("Social")
    dateAdapter.toJson(writer, value_.social)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(V1ChangesJson)"
}
