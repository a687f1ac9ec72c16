/*
 * Converts between a JSON object with latitude and longitude keys and AlphaLocationModel, using
 * one Moshi double adapter for both coordinates. fromJson collects the two values in any order,
 * skips other keys and builds the model only after the object is closed. toJson writes both keys
 * through writeLocationModel, which refuses a null model.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlphaDeviceLocationModel_AlphaLocationModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlphaDeviceLocationModel.AlphaLocationModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude")

    /**
     * One primitive double adapter serves both keys; requesting it under the latitude name does
     * not tie it to that field.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "latitude")

    override fun fromJson(reader: JsonReader): AlphaDeviceLocationModel.AlphaLocationModel {
        reader.beginObject()
        var latitude: Double? = null
        var longitude: Double? = null
        // For example, {"longitude": 2.5, "alt": 10} stores longitude and skips alt, then fails
        // after the loop because latitude never appeared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both coordinates are required: an explicit null throws at once, while a missing
                // key throws only after endObject.
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AlphaDeviceLocationModel.AlphaLocationModel(
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
        )
    }

    override fun toJson(writer: JsonWriter, model: AlphaDeviceLocationModel.AlphaLocationModel?) {
        writeLocationModel(writer, model)
    }

    /**
     * Serializes [model] to [writer].
     *
     * @param writer the writer to serialize to
     * @param model  the model to serialize
     * @throws NullPointerException if [model] is null.
     */
    fun writeLocationModel(writer: JsonWriter, model: AlphaDeviceLocationModel.AlphaLocationModel?) {
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        // Latitude is always written before longitude, but fromJson accepts either order.
        doubleAdapter.toJson(writer, model.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, model.longitude)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AlphaDeviceLocationModel.AlphaLocationModel" + ')'
    }
}
