/*
 * Converts between a JSON object with the keys Latitude through AssetState and a
 * WebLinePartJson.GenericPoint, reusing one Moshi child adapter per Java type. Reading collects
 * each known key into a local, skips unknown keys, then calls the constructor with all ten values.
 * Latitude and Longitude are required and non-null. The other eight are optional and end up null
 * when absent or given as null. Writing emits all ten keys in the order of the options list.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WebLinePartJson_GenericPointJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebLinePartJson.GenericPoint>() {
    /**
     * The index of each name here is the branch number in fromJson, so reordering entries changes
     * which local receives which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Latitude",
        "Longitude",
        "Altitude",
        "Timestamp",
        "HeartRate",
        "Cadence",
        "Temperature",
        "Speed",
        "StartFlag",
        "AssetState",
    )

    /**
     * Reads non-null doubles and serves both Latitude and Longitude.
     */
    private val latitudeAdapter: JsonAdapter<Double>

    /**
     * Nullable Float adapter shared by Altitude, Temperature and Speed.
     */
    private val altitudeAdapter: JsonAdapter<Float?>

    private val timestampAdapter: JsonAdapter<Long?>

    /**
     * Nullable Byte adapter shared by HeartRate and Cadence.
     */
    private val heartRateAdapter: JsonAdapter<Byte?>

    private val startFlagAdapter: JsonAdapter<Boolean?>

    private val assetStateAdapter: JsonAdapter<Int?>

    init {
        latitudeAdapter = moshi.adapter(Double::class.java, emptySet(), "latitude")
        altitudeAdapter = moshi.adapter(Float::class.javaObjectType, emptySet(), "altitude")
        timestampAdapter = moshi.adapter(Long::class.javaObjectType, emptySet(), "timestamp")
        heartRateAdapter = moshi.adapter(Byte::class.javaObjectType, emptySet(), "heartRate")
        startFlagAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "startFlag")
        assetStateAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "assetState")
    }

    /**
     * Capacity 50 is the exact length of the result: 21 characters for the prefix, 28 for
     * "WebLinePartJson.GenericPoint" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("WebLinePartJson.GenericPoint").append(')')
    }

    /**
     * No presence mask is kept here because the constructor is always called with every argument.
     * An absent optional key and an explicit null therefore both give null, and a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): WebLinePartJson.GenericPoint {
        var latitude: Double? = null
        var longitude: Double? = null
        var altitude: Float? = null
        var timestamp: Long? = null
        var heartRate: Byte? = null
        var cadence: Byte? = null
        var temperature: Float? = null
        var speed: Float? = null
        var startFlag: Boolean? = null
        var assetState: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here fails immediately, while a missing key is only reported
                    // after the whole object has been read.
                    latitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                        "Latitude", reader)
                }
                1 -> {
                    longitude = latitudeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                        "Longitude", reader)
                }
                2 -> {
                    altitude = altitudeAdapter.fromJson(reader)
                }
                3 -> {
                    timestamp = timestampAdapter.fromJson(reader)
                }
                4 -> {
                    heartRate = heartRateAdapter.fromJson(reader)
                }
                5 -> {
                    cadence = heartRateAdapter.fromJson(reader)
                }
                6 -> {
                    temperature = altitudeAdapter.fromJson(reader)
                }
                7 -> {
                    speed = altitudeAdapter.fromJson(reader)
                }
                8 -> {
                    startFlag = startFlagAdapter.fromJson(reader)
                }
                9 -> {
                    assetState = assetStateAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Example: {"Latitude":1.5,"Longitude":2.0,"Extra":3} skips Extra and builds a point with
        // latitude 1.5, longitude 2.0 and every other property null. Leaving out Longitude instead
        // throws the missingProperty error.
        return WebLinePartJson.GenericPoint(
            latitude = latitude ?: throw Util.missingProperty("latitude", "Latitude", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "Longitude", reader),
            altitude,
            timestamp,
            heartRate,
            cadence,
            temperature,
            speed,
            startFlag,
            assetState,
        )
    }

    /**
     * Keys are written even when their value is null. Whether such entries reach the output
     * depends on the writer's serializeNulls setting, and reading them back yields null either
     * way.
     */
    override fun toJson(writer: JsonWriter, value: WebLinePartJson.GenericPoint?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Latitude")
        latitudeAdapter.toJson(writer, value.latitude)
        writer.name("Longitude")
        latitudeAdapter.toJson(writer, value.longitude)
        writer.name("Altitude")
        altitudeAdapter.toJson(writer, value.altitude)
        writer.name("Timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.name("HeartRate")
        heartRateAdapter.toJson(writer, value.heartRate)
        writer.name("Cadence")
        heartRateAdapter.toJson(writer, value.cadence)
        writer.name("Temperature")
        altitudeAdapter.toJson(writer, value.temperature)
        writer.name("Speed")
        altitudeAdapter.toJson(writer, value.speed)
        writer.name("StartFlag")
        startFlagAdapter.toJson(writer, value.startFlag)
        writer.name("AssetState")
        assetStateAdapter.toJson(writer, value.assetState)
        writer.endObject()
    }
}
