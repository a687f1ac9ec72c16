/*
 * Converts WebDigestResponseModelUuidImpl to and from a JSON object keyed by "Changed", passing
 * the list to a Moshi adapter for the UUID variant's List<ChangeSet>. It matches the UnitId
 * adapter except for the model type: fromJson accepts any key order and ignores unknown keys.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebDigestResponseModelUuidImpl.ChangeSet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WebDigestResponseModelUuidImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebDigestResponseModelUuidImpl>() {

  private val options: JsonReader.Options = JsonReader.Options.of("Changed")

  private val changedAdapter: JsonAdapter<List<ChangeSet>> = moshi.adapter<List<ChangeSet>>(
      Types.newParameterizedType(List::class.java, ChangeSet::class.java), emptySet(), "changed")

  /**
   * 52 is 21 for the prefix, 30 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("WebDigestResponseModelUuidImpl").append(')')
  }

  override fun fromJson(reader: JsonReader): WebDigestResponseModelUuidImpl {
      var changed: List<ChangeSet>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // A JSON null fails at once; a repeated key overwrites the earlier list.
            changed = changedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changed",
                "Changed", reader)
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return WebDigestResponseModelUuidImpl(
        changed = changed ?: throw Util.missingProperty("changed", "Changed", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value: WebDigestResponseModelUuidImpl?) {
        // Null is rejected rather than written, unless the adapter is wrapped with nullSafe.
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Changed")
        changedAdapter.toJson(writer, value.changed)
        writer.endObject()
    }

}
