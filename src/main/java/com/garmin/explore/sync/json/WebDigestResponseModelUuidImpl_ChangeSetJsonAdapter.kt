/*
 * Converts WebDigestResponseModelUuidImpl.ChangeSet to and from a JSON object with "UUID" and
 * "Changes" keys. It uses a Moshi adapter for java.util.UUID for the id and a list adapter for the
 * changes. fromJson accepts the two keys in any order, skips all other keys and then requires
 * both; toJson writes UUID first.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebDigestResponseModelUuidImpl.ChangeSet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

internal class WebDigestResponseModelUuidImpl_ChangeSetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeSet>() {

  /**
   * Index 0 is "UUID" and 1 is "Changes", matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "Changes")

  /**
   * The lookup happens once, at construction, and the adapter is reused for every id.
   */
  private val idAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(),
      "id")

  private val changesAdapter: JsonAdapter<List<WebDigestResponseModelImplChange>> =
      moshi.adapter<List<WebDigestResponseModelImplChange>>(
      Types.newParameterizedType(List::class.java, WebDigestResponseModelImplChange::class.java),
      emptySet(), "changes")

  /**
   * 62 is 21 for the prefix, 40 for "WebDigestResponseModelUuidImpl.ChangeSet" and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("WebDigestResponseModelUuidImpl.ChangeSet").append(')')
  }

  override fun fromJson(reader: JsonReader): ChangeSet {
      var id: UUID? = null
      var changes: List<WebDigestResponseModelImplChange>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // A JSON null for either field throws right away; a duplicate key overwrites the
            // earlier value.
            id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "UUID", reader)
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
        id = id ?: throw Util.missingProperty("id", "UUID", reader),
        changes = changes ?: throw Util.missingProperty("changes", "Changes", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value: ChangeSet?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UUID")
        idAdapter.toJson(writer, value.id)
        writer.name("Changes")
        changesAdapter.toJson(writer, value.changes)
        writer.endObject()
    }

}
