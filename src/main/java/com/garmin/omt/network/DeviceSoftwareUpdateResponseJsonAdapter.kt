/*
 * Converts a DeviceSoftwareUpdateResponse to and from JSON with Moshi, reading the two keys in any
 * order and skipping any others. Each element of updates is parsed through the adapter Moshi
 * supplies for DeviceSoftwareUpdate, so a failure inside one element surfaces from that nested
 * read.
 */
package com.garmin.omt.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DeviceSoftwareUpdateResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<DeviceSoftwareUpdateResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("updates",
      "accessLevel")

  private val updatesAdapter: JsonAdapter<List<DeviceSoftwareUpdate>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DeviceSoftwareUpdate::class.java),
      setOf(), "updates")

  private val accessLevelAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "accessLevel")

  /**
   * 50 is the exact length of the result: 21 for the prefix, 28 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("DeviceSoftwareUpdateResponse").append(')') }

  override fun fromJson(reader: JsonReader): DeviceSoftwareUpdateResponse {
    var updates: List<DeviceSoftwareUpdate>? = null
    var accessLevel: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null list fails at once; an empty array is accepted and yields an empty
          // list.
          updates = updatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updates",
              "updates", reader)
        }
        1 -> {
          accessLevel = accessLevelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "accessLevel", "accessLevel", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either key being absent throws missingProperty, but only after the whole object has been
    // read.
    return DeviceSoftwareUpdateResponse(
        updates = updates ?: throw Util.missingProperty("updates", "updates", reader),
        accessLevel = accessLevel ?: throw Util.missingProperty("accessLevel", "accessLevel",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, response: DeviceSoftwareUpdateResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
          " values.")
    }
    // Both values are non-null by type, so both keys are always written, updates first.
    writer.beginObject()
    writer.name("updates")
    updatesAdapter.toJson(writer, response.updates)
    writer.name("accessLevel")
    accessLevelAdapter.toJson(writer, response.accessLevel)
    writer.endObject()
  }
}
