/*
 * Reads and writes the waypoint change batch as a JSON object with the single key Changed. The
 * array is handed to a Moshi list adapter, which converts each element with the adapter Moshi
 * resolves for Change.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class WebWaypointsModelImplJsonAdapter(moshi: Moshi) : JsonAdapter<WebWaypointsModelImpl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Changed")

  private val changedAdapter: JsonAdapter<List<WebWaypointsModelImpl.Change>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WebWaypointsModelImpl.Change::class.java), emptySet(), "changed")

  public override fun fromJson(reader: JsonReader): WebWaypointsModelImpl {
    reader.beginObject()
    var changed: List<WebWaypointsModelImpl.Change>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Changed is required. An explicit null fails here and a missing key fails after
          // endObject, but an empty array is accepted.
          changed = changedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changed",
              "Changed", reader)
        }
      }
    }
    reader.endObject()
    return WebWaypointsModelImpl(
        changed = changed ?: throw Util.missingProperty("changed", "Changed", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: WebWaypointsModelImpl?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Changed")
    changedAdapter.toJson(writer, value.changed)
    writer.endObject()
  }

  /**
   * 43 is the length of GeneratedJsonAdapter(WebWaypointsModelImpl).
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WebWaypointsModelImpl").append(')') }
}
