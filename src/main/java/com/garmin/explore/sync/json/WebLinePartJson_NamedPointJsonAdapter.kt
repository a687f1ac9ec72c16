/*
 * Converts one named point between its JSON object form and WebLinePartJson.NamedPoint, using nine
 * capitalised keys. Four delegate adapters are built once from the Moshi instance passed in. Keys
 * with the same value type share one: Latitude and Longitude use the Double adapter, Altitude and
 * Distance the Float one, and Icon, FitType, MessageIndex and GenericPointIndex the Int one.
 * fromJson collects values into locals and builds the point only after the whole object has been
 * read, and toJson writes the keys back in the same fixed order.
 */
package com.garmin.explore.sync.json

internal class WebLinePartJson_NamedPointJsonAdapter (
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.garmin.explore.sync.json.WebLinePartJson.NamedPoint>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the 0 to 8
     * branches in fromJson; a key that is not listed gives -1.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("Latitude", "Longitude", "Name", "Altitude", "Icon", "FitType", "MessageIndex", "Distance", "GenericPointIndex")
    private val latitudeAdapter: com.squareup.moshi.JsonAdapter<kotlin.Double> = moshi.adapter(kotlin.Double::class.java, emptySet(), "latitude")
    private val nameAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "name")
    /**
     * Boxed Float and Int classes are requested so these adapters can read and write JSON null as
     * a Kotlin null.
     */
    private val altitudeAdapter: com.squareup.moshi.JsonAdapter<kotlin.Float?> = moshi.adapter(kotlin.Float::class.javaObjectType, emptySet(), "altitude")
    private val iconAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int?> = moshi.adapter(kotlin.Int::class.javaObjectType, emptySet(), "icon")
    override fun toString(): kotlin.String {
        return """GeneratedJsonAdapter(${"WebLinePartJson.NamedPoint"})"""
    }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.garmin.explore.sync.json.WebLinePartJson.NamedPoint {
        var latitude__ : kotlin.Double? = null
        var longitude__ : kotlin.Double? = null
        var name__ : kotlin.String? = null
        var altitude__ : kotlin.Float? = null
        var icon__ : kotlin.Int? = null
        var fitType__ : kotlin.Int? = null
        var messageIndex__ : kotlin.Int? = null
        var distance__ : kotlin.Float? = null
        var genericPointIndex__ : kotlin.Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                // Latitude and Longitude must not be null, so a JSON null for either is rejected
                // with a JsonDataException.
                0 -> latitude__ = this.latitudeAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("latitude", "Latitude", reader)
                1 -> longitude__ = this.latitudeAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("longitude", "Longitude", reader)
                2 -> name__ = this.nameAdapter.fromJson(reader)
                3 -> altitude__ = this.altitudeAdapter.fromJson(reader)
                4 -> icon__ = this.iconAdapter.fromJson(reader)
                5 -> fitType__ = this.iconAdapter.fromJson(reader)
                6 -> messageIndex__ = this.iconAdapter.fromJson(reader)
                7 -> distance__ = this.altitudeAdapter.fromJson(reader)
                // The JSON key GenericPointIndex fills the property genericSyncPointIndex, not a
                // property of the same name.
                8 -> genericPointIndex__ = this.iconAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The two coordinates are checked only here. If either key never appeared, missingProperty
        // throws, while any of the seven optional fields that never appeared stay null.
        return com.garmin.explore.sync.json.WebLinePartJson.NamedPoint(
            latitude = latitude__ ?: throw com.squareup.moshi.internal.Util.missingProperty("latitude", "Latitude", reader),
            longitude = longitude__ ?: throw com.squareup.moshi.internal.Util.missingProperty("longitude", "Longitude", reader),
            name = name__,
            altitude = altitude__,
            icon = icon__,
            fitType = fitType__,
            messageIndex = messageIndex__,
            distance = distance__,
            genericSyncPointIndex = genericPointIndex__
        )
    }

    /**
     * Names all nine keys for every point; with Moshi's standard writer, a null optional value
     * drops its key unless serializeNulls is on.
     */
    public override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: com.garmin.explore.sync.json.WebLinePartJson.NamedPoint?): kotlin.Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Latitude")
        this.latitudeAdapter.toJson(writer, value_.latitude)
        writer.name("Longitude")
        this.latitudeAdapter.toJson(writer, value_.longitude)
        writer.name("Name")
        this.nameAdapter.toJson(writer, value_.name)
        writer.name("Altitude")
        this.altitudeAdapter.toJson(writer, value_.altitude)
        writer.name("Icon")
        this.iconAdapter.toJson(writer, value_.icon)
        writer.name("FitType")
        this.iconAdapter.toJson(writer, value_.fitType)
        writer.name("MessageIndex")
        this.iconAdapter.toJson(writer, value_.messageIndex)
        writer.name("Distance")
        this.altitudeAdapter.toJson(writer, value_.distance)
        writer.name("GenericPointIndex")
        this.iconAdapter.toJson(writer, value_.genericSyncPointIndex)
        writer.endObject()
    }
}
