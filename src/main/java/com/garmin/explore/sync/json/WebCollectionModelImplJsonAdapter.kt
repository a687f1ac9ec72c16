/*
 * Reads and writes WebCollectionModelImpl as a JSON object holding one required "Changed" array,
 * and hands each element to the Change adapter obtained from Moshi. On read, unknown keys are
 * skipped and the model is built only after the object closes. On write, the single field is
 * emitted between beginObject and endObject.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebCollectionModelImpl.Change
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WebCollectionModelImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebCollectionModelImpl>() {
  /**
   * selectName returns 0 for the "Changed" key and -1 for any other key, which is how fromJson
   * dispatches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Changed")

  private val changedAdapter: JsonAdapter<List<Change>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Change::class.java), emptySet(),
      "changed")

  /**
   * The capacity 44 is the exact length of the result: 21 characters of prefix, 22 of class name
   * and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("WebCollectionModelImpl")
      append(')') }

  override fun fromJson(reader: JsonReader): WebCollectionModelImpl {
    var changed: List<Change>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> changed = changedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changed",
            "Changed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebCollectionModelImpl(
        changed = changed ?: throw Util.missingProperty("changed", "Changed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebCollectionModelImpl?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Changed")
    changedAdapter.toJson(writer, value.changed)
    writer.endObject()
  }
}
