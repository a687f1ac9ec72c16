/*
 * Converts one waypoint change, a UUID plus its parts, to and from JSON. The UUID goes through
 * whatever adapter Moshi supplies for UUID, and each part goes through the WebWaypointPartJson
 * adapter by way of a list adapter.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

public class WebWaypointsModelImpl_ChangeJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebWaypointsModelImpl.Change>() {
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "Parts")

  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")

  private val partsAdapter: JsonAdapter<List<WebWaypointPartJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WebWaypointPartJson::class.java), emptySet(), "parts")

  public override fun fromJson(reader: JsonReader): WebWaypointsModelImpl.Change {
    reader.beginObject()
    var id: UUID? = null
    var parts: List<WebWaypointPartJson>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Both keys are required. A JSON null fails at once, and a key that never appears fails
          // with missingProperty once the object is closed. An empty Parts array is allowed.
          id = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "UUID", reader)
        }
        1 -> {
          parts = partsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parts", "Parts",
              reader)
        }
      }
    }
    reader.endObject()
    return WebWaypointsModelImpl.Change(
        id = id ?: throw Util.missingProperty("id", "UUID", reader),
        parts = parts ?: throw Util.missingProperty("parts", "Parts", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: WebWaypointsModelImpl.Change?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UUID")
    uuidAdapter.toJson(writer, value.id)
    writer.name("Parts")
    partsAdapter.toJson(writer, value.parts)
    writer.endObject()
  }

  /**
   * 50 is the length of GeneratedJsonAdapter(WebWaypointsModelImpl.Change).
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("WebWaypointsModelImpl.Change").append(')') }
}
