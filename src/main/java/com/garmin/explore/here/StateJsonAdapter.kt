/*
 * Converts a JSON object with "language", "preferred" and "value" to State and back. Every field
 * is optional, so absent or null keys become null and any object is accepted. One String delegate
 * serves both language and value, and a boxed Boolean delegate handles preferred. Unrecognised
 * keys are skipped.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<State>() {
  private val options: JsonReader.Options = JsonReader.Options.of("language", "preferred", "value")

  /**
   * Shared by both String fields, since they have the same type and no qualifier annotations.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "language")

  /**
   * javaObjectType requests the boxed Boolean, so the delegate can return null instead of
   * requiring a true or false literal.
   */
  private val preferredAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "preferred")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("State").append(')')
  }

  override fun fromJson(reader: JsonReader): State {
    var language: String? = null
    var preferred: Boolean? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> language = stringAdapter.fromJson(reader)
        1 -> preferred = preferredAdapter.fromJson(reader)
        // Index 2 is "value", read with the same String delegate as index 0.
        2 -> value_ = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return State(
        language = language,
        preferred = preferred,
        value = value_
    )
  }

  override fun toJson(writer: JsonWriter, value: State?) {
    // A null State cannot be written unless this adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language")
    stringAdapter.toJson(writer, value.language)
    writer.name("preferred")
    preferredAdapter.toJson(writer, value.preferred)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
