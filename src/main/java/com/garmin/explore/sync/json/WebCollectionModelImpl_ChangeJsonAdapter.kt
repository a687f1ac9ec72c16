/*
 * Converts one Change to and from a JSON object with required "UUID" and "Parts" keys, handing the
 * values to the UUID and list adapters obtained from Moshi. Reading gathers both values in
 * nullable locals and builds the Change only after the object closes, so the keys may arrive in
 * any order.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebCollectionModelImpl.Change
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

class WebCollectionModelImpl_ChangeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Change>() {
  /**
   * selectName maps "UUID" to 0 and "Parts" to 1, and any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "Parts")

  private val idAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")

  private val partsAdapter: JsonAdapter<List<WebCollectionPartJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WebCollectionPartJson::class.java),
      emptySet(), "parts")

  /**
   * The capacity 51 is 21 characters of prefix, 29 of qualified class name and 1 parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("WebCollectionModelImpl.Change")
      append(')') }

  override fun fromJson(reader: JsonReader): Change {
    var id: UUID? = null
    var parts: List<WebCollectionPartJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "UUID", reader)
        1 -> parts = partsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parts", "Parts",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared fails here with missingProperty, while an explicit JSON null
    // already failed above with unexpectedNull.
    return Change(
        id = id ?: throw Util.missingProperty("id", "UUID", reader),
        parts = parts ?: throw Util.missingProperty("parts", "Parts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Change?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UUID")
    idAdapter.toJson(writer, value.id)
    writer.name("Parts")
    partsAdapter.toJson(writer, value.parts)
    writer.endObject()
  }
}
