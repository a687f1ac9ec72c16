/*
 * Converts between JSON objects and AlphaDeviceLocationModel using Moshi, with each nested object
 * and scalar handled by an adapter obtained once from the Moshi instance at construction. fromJson
 * walks the keys in any order and keeps each recognised value in a local. Only after the closing
 * brace does it check that every required field was present, and then it calls the constructor.
 * toJson goes through writeModel, which emits all eleven keys in a fixed order, so its output
 * carries every key fromJson looks for. Seven fields are required, and lteQuality, gpsQuality,
 * speedMps and directionDeg may be null or absent.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlphaDeviceLocationModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlphaDeviceLocationModel>() {
    /**
     * Position i in this list is the index selectName returns for that key, and it must match
     * branch i in fromJson; reordering one without the other routes values into the wrong
     * variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "unitId",
        "timestamp",
        "location",
        "barkInfo",
        "dogStatus",
        "battery",
        "lteQuality",
        "gpsQuality",
        "speedMps",
        "directionDeg",
        "serverReceivedTs"
    )

    /**
     * Shared by the three string fields (unitId, timestamp, serverReceivedTs), even though it is
     * requested under the unitId name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "unitId")
    private val locationAdapter: JsonAdapter<AlphaDeviceLocationModel.AlphaLocationModel> = moshi.adapter(AlphaDeviceLocationModel.AlphaLocationModel::class.java, emptySet(), "location")
    private val barkInfoAdapter: JsonAdapter<AlphaDeviceLocationModel.BarkInfo> = moshi.adapter(AlphaDeviceLocationModel.BarkInfo::class.java, emptySet(), "barkInfo")
    private val dogStatusAdapter: JsonAdapter<AlphaDeviceLocationModel.AssetStatus> = moshi.adapter(AlphaDeviceLocationModel.AssetStatus::class.java, emptySet(), "dogStatus")
    /**
     * Requested for the primitive int type, so battery is handled as a required number rather than
     * a nullable one.
     */
    private val batteryAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "battery")
    /**
     * Requested for the boxed Integer type, so a JSON null is accepted and returned as null;
     * lteQuality, gpsQuality and directionDeg all share it.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "lteQuality")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "speedMps")

    override fun fromJson(reader: JsonReader): AlphaDeviceLocationModel {
        reader.beginObject()
        // Every local starts null, so after the loop null means the key never appeared; a required
        // field that is present but null never gets this far, because it throws inside the loop.
        var unitId: String? = null
        var timestamp: String? = null
        var location: AlphaDeviceLocationModel.AlphaLocationModel? = null
        var barkInfo: AlphaDeviceLocationModel.BarkInfo? = null
        var dogStatus: AlphaDeviceLocationModel.AssetStatus? = null
        var battery: Int? = null
        var lteQuality: Int? = null
        var gpsQuality: Int? = null
        var speedMps: Float? = null
        var directionDeg: Int? = null
        var serverReceivedTs: String? = null
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one; for the nullable
            // fields, a later null clears an earlier number.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here, before the rest of the
                // object is read, with an error naming both the property and its JSON key.
                0 -> unitId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitId", "unitId", reader)
                1 -> timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                2 -> location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location", "location", reader)
                3 -> barkInfo = barkInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("barkInfo", "barkInfo", reader)
                4 -> dogStatus = dogStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dogStatus", "dogStatus", reader)
                5 -> battery = batteryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("battery", "battery", reader)
                6 -> lteQuality = nullableIntegerAdapter.fromJson(reader)
                7 -> gpsQuality = nullableIntegerAdapter.fromJson(reader)
                8 -> speedMps = nullableFloatAdapter.fromJson(reader)
                9 -> directionDeg = nullableIntegerAdapter.fromJson(reader)
                10 -> serverReceivedTs = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serverReceivedTs", "serverReceivedTs", reader)
                -1 -> {
                    // An unknown key such as "extra" is skipped together with its whole value,
                    // nested objects included, so the loop can go on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in constructor argument order, so if both timestamp and
        // battery are absent the error names timestamp; absent nullable fields simply stay null.
        return AlphaDeviceLocationModel(
            unitId = unitId ?: throw Util.missingProperty("unitId", "unitId", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            barkInfo = barkInfo ?: throw Util.missingProperty("barkInfo", "barkInfo", reader),
            dogStatus = dogStatus ?: throw Util.missingProperty("dogStatus", "dogStatus", reader),
            battery = battery ?: throw Util.missingProperty("battery", "battery", reader),
            lteQuality = lteQuality,
            gpsQuality = gpsQuality,
            speedMps = speedMps,
            directionDeg = directionDeg,
            serverReceivedTs = serverReceivedTs ?: throw Util.missingProperty("serverReceivedTs", "serverReceivedTs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, model: AlphaDeviceLocationModel?) {
        writeModel(writer, model)
    }

    /**
     * Serializes [model] to [writer].
     *
     * @param writer the writer to serialize to
     * @param model  the model to serialize
     * @throws NullPointerException if [model] is null.
     */
    fun writeModel(writer: JsonWriter, model: AlphaDeviceLocationModel?) {
        // A null model is rejected here, so callers that need null written must wrap the adapter
        // with nullSafe().
        if (model == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unitId")
        stringAdapter.toJson(writer, model.unitId)
        writer.name("timestamp")
        stringAdapter.toJson(writer, model.timestamp)
        writer.name("location")
        locationAdapter.toJson(writer, model.location)
        writer.name("barkInfo")
        barkInfoAdapter.toJson(writer, model.barkInfo)
        writer.name("dogStatus")
        dogStatusAdapter.toJson(writer, model.dogStatus)
        writer.name("battery")
        batteryAdapter.toJson(writer, model.battery)
        // Nullable values are handed to the boxed adapter unchanged, so a null here is passed on
        // rather than rejected.
        writer.name("lteQuality")
        nullableIntegerAdapter.toJson(writer, model.lteQuality)
        writer.name("gpsQuality")
        nullableIntegerAdapter.toJson(writer, model.gpsQuality)
        writer.name("speedMps")
        nullableFloatAdapter.toJson(writer, model.speedMps)
        writer.name("directionDeg")
        nullableIntegerAdapter.toJson(writer, model.directionDeg)
        writer.name("serverReceivedTs")
        stringAdapter.toJson(writer, model.serverReceivedTs)
        writer.endObject()
    }

    /**
     * Returns a fixed label that contains the model type name.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AlphaDeviceLocationModel" + ')'
    }
}
