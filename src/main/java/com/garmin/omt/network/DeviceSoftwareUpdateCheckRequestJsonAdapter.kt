/*
 * Reads and writes a DeviceSoftwareUpdateCheckRequest as a JSON object, with a string
 * garminDeviceXml and a boolean enableDeltas, each handled by its own Moshi adapter. fromJson
 * collects values in nullable locals while it walks the object and skips unrecognised keys. It
 * throws if either key holds null or never appears, so a request is built only when both values
 * are present.
 */
package com.garmin.omt.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceSoftwareUpdateCheckRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceSoftwareUpdateCheckRequest>() {
    /**
     * Indexes 0 and 1 map to the when branches in fromJson; keep this order in step with them.
     */
    private val options = JsonReader.Options.of("garminDeviceXml", "enableDeltas")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "garminDeviceXml")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "enableDeltas")

    override fun fromJson(reader: JsonReader): DeviceSoftwareUpdateCheckRequest {
        var garminDeviceXml: String? = null
        // Boolean? rather than Boolean so a missing key can be told apart from false; for example
        // {"garminDeviceXml":"x"} leaves it null and throws missingProperty.
        var enableDeltas: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> garminDeviceXml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("garminDeviceXml", "garminDeviceXml", reader)
                1 -> enableDeltas = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableDeltas", "enableDeltas", reader)
                -1 -> {
                    // The name and its full value, including any nested object or array, must both
                    // be consumed, or the next hasNext or selectName would read the wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return DeviceSoftwareUpdateCheckRequest(
            garminDeviceXml = garminDeviceXml ?: throw Util.missingProperty("garminDeviceXml", "garminDeviceXml", reader),
            enableDeltas = enableDeltas ?: throw Util.missingProperty("enableDeltas", "enableDeltas", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DeviceSoftwareUpdateCheckRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("garminDeviceXml")
        stringAdapter.toJson(writer, value.garminDeviceXml)
        writer.name("enableDeltas")
        booleanAdapter.toJson(writer, value.enableDeltas)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(" + "DeviceSoftwareUpdateCheckRequest" + ")"
}
