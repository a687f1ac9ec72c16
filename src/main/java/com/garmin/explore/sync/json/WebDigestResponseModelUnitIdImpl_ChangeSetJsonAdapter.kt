/*
 * Converts a WebDigestResponseModelUnitIdImpl.ChangeSet to and from a JSON object with "UnitId"
 * and "Changes" keys. It hands the id to a Moshi adapter for UnitId and the list to one for
 * List<WebDigestResponseModelImplChange>. fromJson collects both fields in any order before it
 * builds the ChangeSet, and toJson writes UnitId first.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebDigestResponseModelUnitIdImpl.ChangeSet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.device.UnitId

internal class WebDigestResponseModelUnitIdImpl_ChangeSetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeSet>() {

  /**
   * Index 0 is "UnitId" and 1 is "Changes"; the when branches in fromJson rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UnitId", "Changes")

  private val unitIdAdapter: JsonAdapter<UnitId> = moshi.adapter<UnitId>(UnitId::class.java,
      emptySet(), "id")

  private val changesAdapter: JsonAdapter<List<WebDigestResponseModelImplChange>> =
      moshi.adapter<List<WebDigestResponseModelImplChange>>(
      Types.newParameterizedType(List::class.java, WebDigestResponseModelImplChange::class.java),
      emptySet(), "changes")

  /**
   * 64 is 21 for the prefix, 42 for the qualified class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("WebDigestResponseModelUnitIdImpl.ChangeSet").append(')')
  }

  override fun fromJson(reader: JsonReader): ChangeSet {
      var id: UnitId? = null
      var changes: List<WebDigestResponseModelImplChange>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // A JSON null throws at once, while a missing key throws only after endObject.
            id = unitIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "UnitId", reader)
          }
          1 -> {
            changes = changesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changes",
                "Changes", reader)
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return ChangeSet(
        id = id ?: throw Util.missingProperty("id", "UnitId", reader),
        changes = changes ?: throw Util.missingProperty("changes", "Changes", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value: ChangeSet?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, UnitId before Changes.
        writer.name("UnitId")
        unitIdAdapter.toJson(writer, value.id)
        writer.name("Changes")
        changesAdapter.toJson(writer, value.changes)
        writer.endObject()
    }

}
