/*
 * Reads and writes WebDigestModelUuidImpl as a JSON object with the single key Changed, handing
 * the array to a list adapter obtained from Moshi for ChangeSetJson elements. Unknown keys are
 * skipped, and a missing or null Changed makes the read throw instead of building the object.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WebDigestModelUuidImplJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebDigestModelUuidImpl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Changed")

  private val changedAdapter: JsonAdapter<List<WebDigestModelUuidImpl.ChangeSetJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WebDigestModelUuidImpl.ChangeSetJson::class.java),
      emptySet(), "changed")

  override fun fromJson(reader: JsonReader): WebDigestModelUuidImpl {
    var changed: List<WebDigestModelUuidImpl.ChangeSetJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for Changed and -1 for any other key; if Changed repeats, the later
      // array replaces the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> changed = changedAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("changed", "Changed", reader)
      }
    }
    reader.endObject()
    return WebDigestModelUuidImpl(
        changed = changed ?: throw Util.missingProperty("changed", "Changed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebDigestModelUuidImpl?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Changed")
    changedAdapter.toJson(writer, value.changed)
    writer.endObject()
  }

  /**
   * Capacity 44 is exactly the result length: 21 for the prefix, 22 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("WebDigestModelUuidImpl").append(')') }
}
