/*
 * Reads and writes a PresetMessageResponse as a JSON object with one Presets key. The list itself
 * is handed to a list adapter that Moshi supplies. fromJson scans the keys until the object ends
 * and keeps the last Presets value. It builds the result only after endObject, so a missing key
 * fails there.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PresetMessageResponseJsonAdapter(
        moshi: Moshi) :
        JsonAdapter<PresetMessageResponse>() {

    /**
     * Index 0 here is the Presets branch in fromJson, so the order must match the when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "Presets")

    private val listOfPresetMessageAdapter: JsonAdapter<List<PresetMessage>> =
            moshi.adapter(Types.newParameterizedType(
                    List::class.java, PresetMessage::class.java),
                    emptySet(), "presetMessages")

    override fun fromJson(reader: JsonReader): PresetMessageResponse {
        reader.beginObject()
        var presetMessages: List<PresetMessage>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for Presets fails at once instead of being stored, and a repeated
                // key overwrites the earlier list.
                0 -> presetMessages = listOfPresetMessageAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                        "presetMessages", "Presets", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PresetMessageResponse(
                presetMessages = presetMessages ?: throw Util.missingProperty("presetMessages",
                        "Presets", reader))
    }

    override fun toJson(writer: JsonWriter, value: PresetMessageResponse?) {
        // A null value throws, so callers that need nullable output must wrap the adapter with
        // nullSafe.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Presets")
        listOfPresetMessageAdapter.toJson(writer, value.presetMessages)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(PresetMessageResponse)"
}
