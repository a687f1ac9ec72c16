/*
 * Converts WebDigestResponseModelUnitIdImpl to and from a JSON object keyed by "Changed", passing
 * the list itself to a Moshi adapter for List<ChangeSet>. fromJson scans the whole object before
 * it builds the model, and toJson writes the same key back.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebDigestResponseModelUnitIdImpl.ChangeSet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WebDigestResponseModelUnitIdImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebDigestResponseModelUnitIdImpl>() {

  /**
   * selectName gives 0 for "Changed" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Changed")

  private val changedAdapter: JsonAdapter<List<ChangeSet>> = moshi.adapter<List<ChangeSet>>(
      Types.newParameterizedType(List::class.java, ChangeSet::class.java), emptySet(), "changed")

  /**
   * 54 is the exact label length: 21 for the prefix, 32 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("WebDigestResponseModelUnitIdImpl").append(')')
  }

  override fun fromJson(reader: JsonReader): WebDigestResponseModelUnitIdImpl {
      var changed: List<ChangeSet>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // A JSON null here throws at once; a repeated key overwrites, so the last value wins.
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
      // An absent "Changed" key throws only now, after the whole object has been consumed.
      return WebDigestResponseModelUnitIdImpl(
        changed = changed ?: throw Util.missingProperty("changed", "Changed", reader)
      )
    }

    override fun toJson(writer: JsonWriter, value: WebDigestResponseModelUnitIdImpl?) {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Changed")
        changedAdapter.toJson(writer, value.changed)
        writer.endObject()
    }

}
