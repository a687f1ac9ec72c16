/*
 * Converts between a JSON object with capitalised keys such as "Derived" and "Distance" and a
 * WebLinePartJson value, using Moshi child adapters resolved once in the constructor. Reading
 * walks the object key by key and stores each value in a local. It also tracks in a 32-bit mask
 * which of the 28 optional keys appeared, while Derived, TimeStamp and PartType must be present
 * and non-null. When every optional key appeared the primary constructor is called; otherwise a
 * reflective defaults constructor is looked up once, cached, and given the mask so absent
 * properties take their declared defaults. Writing emits all 31 keys in a fixed order.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Apart from the cached constructor, an instance keeps no state between calls, so one adapter can
 * serve any number of reads and writes.
 */
class WebLinePartJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebLinePartJson>() {
    /**
     * selectName returns a key's position in this list. The when branches in fromJson and the mask
     * bits (bit n for index n) both depend on that position, so inserting, removing or reordering
     * an entry shifts every later branch and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Derived",
        "TimeStamp",
        "PartType",
        "NamedPoints",
        "GenericPoints",
        "SpatialRefSystem",
        "RoutingModes",
        "SegmentSport",
        "SegmentSubSport",
        "Name",
        "CreationTime",
        "Distance",
        "TotalAscent",
        "TotalDescent",
        "TimerTime",
        "ElapsedTime",
        "MovingTime",
        "StoppedTime",
        "MovingSpeed",
        "MaxSpeed",
        "AverageSpeed",
        "MaxElevation",
        "MinElevation",
        "Calories",
        "AvgHeartRate",
        "AvgCadence",
        "Color",
        "Sport",
        "SubSport",
        "AssetType",
        "TrackingType",
    )

    private val derivedAdapter: JsonAdapter<Boolean>

    private val timeStampAdapter: JsonAdapter<Date>

    private val partTypeAdapter: JsonAdapter<Int>

    private val namedPointsAdapter: JsonAdapter<List<WebLinePartJson.NamedPoint>>

    private val genericPointsAdapter: JsonAdapter<List<WebLinePartJson.GenericPoint>>

    /**
     * Every nullable Int property uses this one adapter: SpatialRefSystem, the four time fields,
     * Calories, AvgHeartRate, AvgCadence, Color, Sport, SubSport, AssetType and TrackingType. The
     * adapter depends only on the Java type, not on the property.
     */
    private val spatialRefSystemAdapter: JsonAdapter<Int?>

    /**
     * Also used for SegmentSport and SegmentSubSport, which have the same List<Int> type as
     * RoutingModes.
     */
    private val routingModesAdapter: JsonAdapter<List<Int>>

    private val nameAdapter: JsonAdapter<String?>

    private val creationTimeAdapter: JsonAdapter<Date>

    /**
     * Shared by every nullable Float property: distance, ascent, descent, the three speeds and the
     * two elevations.
     */
    private val distanceAdapter: JsonAdapter<Float?>

    @Volatile
    private var constructorCache: Constructor<WebLinePartJson>? = null

    /**
     * Adapters are resolved here, so a property type Moshi cannot adapt fails when this adapter is
     * created rather than on the first read.
     */
    init {
        // Boolean::class.java and Int::class.java name primitive types, which is how the required
        // properties are declared; the optional ones use javaObjectType so they can hold null.
        derivedAdapter = moshi.adapter(Boolean::class.java, emptySet(), "derived")
        timeStampAdapter = moshi.adapter(Date::class.java, emptySet(), "timeStamp")
        partTypeAdapter = moshi.adapter(Int::class.java, emptySet(), "partType")
        // The element type is carried with Types.newParameterizedType so Moshi resolves an adapter
        // for NamedPoint or GenericPoint items instead of a raw List.
        namedPointsAdapter =
            moshi.adapter(
                Types.newParameterizedType(List::class.java,
                    WebLinePartJson.NamedPoint::class.java), emptySet(), "namedPoints")
        genericPointsAdapter =
            moshi.adapter(
                Types.newParameterizedType(List::class.java,
                    WebLinePartJson.GenericPoint::class.java), emptySet(), "genericPoints")
        spatialRefSystemAdapter =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "coordinateSystem")
        routingModesAdapter =
            moshi.adapter(
                Types.newParameterizedType(List::class.java,
                    Int::class.javaObjectType), emptySet(), "routingModes")
        nameAdapter = moshi.adapter(String::class.java, emptySet(), "name")
        creationTimeAdapter = moshi.adapter(Date::class.java, emptySet(), "creationTime")
        distanceAdapter = moshi.adapter(Float::class.javaObjectType, emptySet(), "distance")
    }

    /**
     * Capacity 37 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 15
     * for "WebLinePartJson" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("WebLinePartJson").append(')')
    }

    /**
     * Every local starts as null, so after the loop a null required value means its key never
     * appeared. Keys may arrive in any order, and a repeated key simply overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): WebLinePartJson {
        var derived: Boolean? = null
        var timeStamp: Date? = null
        var partType: Int? = null
        var namedPoints: List<WebLinePartJson.NamedPoint>? = null
        var genericPoints: List<WebLinePartJson.GenericPoint>? = null
        var coordinateSystem: Int? = null
        var routingModes: List<Int>? = null
        var segmentSports: List<Int>? = null
        var segmentSubSport: List<Int>? = null
        var name: String? = null
        var creationTime: Date? = null
        var distance: Float? = null
        var totalAscent: Float? = null
        var totalDescent: Float? = null
        var timerTime: Int? = null
        var elapsedTime: Int? = null
        var movingTime: Int? = null
        var stoppedTime: Int? = null
        var movingSpeed: Float? = null
        var maxSpeed: Float? = null
        var averageSpeed: Float? = null
        var maxElevation: Float? = null
        var minElevation: Float? = null
        var calories: Int? = null
        var averageHeartRate: Int? = null
        var averageCadence: Int? = null
        var color: Int? = null
        var sport: Int? = null
        var subSport: Int? = null
        var assetType: Int? = null
        var trackingType: Int? = null
        // All 32 bits start set, and reading optional key n clears bit n, so bits 0–2 and 31 are
        // never cleared. Example: an object with only Derived, TimeStamp, PartType and Name clears
        // just bit 9 (0x200), leaving -0x201, which sends construction down the defaults path
        // below.
        var mask0 = -0x1
        reader.beginObject()
        while (reader.hasNext()) {
            // Matches the next key against options and returns its index, or -1 when the key is
            // not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the reader stays aligned on the next key.
                    reader.skipValue()
                }
                0 -> {
                    // A required key given as JSON null is rejected at once, and the error names
                    // both the Kotlin property and the JSON key. A required key that is absent is
                    // only detected after the loop.
                    derived = derivedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("derived",
                        "Derived", reader)
                }
                1 -> {
                    timeStamp = timeStampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
                        "TimeStamp", reader)
                }
                2 -> {
                    partType = partTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partType",
                        "PartType", reader)
                }
                3 -> {
                    // Optional keys accept JSON null. The null is stored and the bit is still
                    // cleared, so an explicit null reaches the object as null instead of the
                    // property's declared default.
                    namedPoints = namedPointsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    genericPoints = genericPointsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    coordinateSystem = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    routingModes = routingModesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    // The JSON key is singular but the value is read as a list of integers.
                    segmentSports = routingModesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    segmentSubSport = routingModesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    name = nameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    creationTime = creationTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    distance = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    totalAscent = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    totalDescent = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }

                14 -> {
                    // Mask bits 14 to 17 for the four time fields follow the same index-equals-bit
                    // rule as every other optional key.
                    timerTime = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }

                15 -> {
                    elapsedTime = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }

                16 -> {
                    movingTime = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }

                17 -> {
                    stoppedTime = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }

                18 -> {
                    movingSpeed = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }

                19 -> {
                    maxSpeed = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }

                20 -> {
                    averageSpeed = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }

                21 -> {
                    maxElevation = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }

                22 -> {
                    minElevation = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }

                23 -> {
                    calories = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }

                24 -> {
                    averageHeartRate = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }

                25 -> {
                    averageCadence = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }

                26 -> {
                    color = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }

                27 -> {
                    sport = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }

                28 -> {
                    subSport = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }

                29 -> {
                    assetType = spatialRefSystemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }

                30 -> {
                    trackingType = spatialRefSystemAdapter.fromJson(reader)
                    // Bit 30 (0x40000000) is the highest one cleared, because no key has index 31.
                    mask0 = mask0 and 0x40000000.inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for
        // whichever adapter called this one.
        reader.endObject()
        // All optional properties were present: call the primary constructor directly.
        if (mask0 == -0x7ffffff9) {
            // -0x7ffffff9 is 0x80000007 as an Int: only bits 0, 1, 2 and 31 are set. That happens
            // exactly when all optional keys 3 to 30 were seen, so no defaults are needed and
            // reflection is avoided. The required values are still checked here because those keys
            // may be absent even when every optional key appeared.
            return WebLinePartJson(
                derived = derived ?: throw Util.missingProperty("derived", "Derived", reader),
                timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp",
                    reader), partType = partType ?: throw Util.missingProperty("partType",
                "PartType", reader),
                namedPoints,
                genericPoints,
                coordinateSystem,
                routingModes,
                segmentSports,
                segmentSubSport,
                name,
                creationTime,
                distance,
                totalAscent,
                totalDescent,
                timerTime,
                elapsedTime,
                movingTime,
                stoppedTime,
                movingSpeed,
                maxSpeed,
                averageSpeed,
                maxElevation,
                minElevation,
                calories,
                averageHeartRate,
                averageCadence,
                color,
                sport,
                subSport,
                assetType,
                trackingType,
            )
        }
        // Otherwise the Kotlin-generated defaults constructor is used. It takes the 31 property
        // values, then the Int mask, then a marker argument. The types listed here must match that
        // signature exactly or getDeclaredConstructor throws. Only the first such read pays for
        // the lookup; later reads take the cached value.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<WebLinePartJson> =
            this.constructorCache ?: WebLinePartJson::class.java.getDeclaredConstructor(
                Boolean::class.java,
                Date::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                Int::class.javaObjectType,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Date::class.java,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Float::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorCache = it }
        // The mask is passed unchanged. A set bit for an optional property tells the constructor
        // to ignore the null placeholder in that slot and use the declared default. The trailing
        // null fills the marker parameter. Any exception thrown by the constructor arrives wrapped
        // in InvocationTargetException because the call goes through reflection.
        return localConstructor.newInstance(
            derived ?: throw Util.missingProperty("derived", "Derived", reader),
            timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader),
            partType ?: throw Util.missingProperty("partType", "PartType", reader),
            namedPoints,
            genericPoints,
            coordinateSystem,
            routingModes,
            segmentSports,
            segmentSubSport,
            name,
            creationTime,
            distance,
            totalAscent,
            totalDescent,
            timerTime,
            elapsedTime,
            movingTime,
            stoppedTime,
            movingSpeed,
            maxSpeed,
            averageSpeed,
            maxElevation,
            minElevation,
            calories,
            averageHeartRate,
            averageCadence,
            color,
            sport,
            subSport,
            assetType,
            trackingType,
            mask0,
            null,
        )
    }

    /**
     * Writes every property under the same key and in the same order as the options list,
     * including optional ones whose value is null. Whether those null entries appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: WebLinePartJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Derived")
        derivedAdapter.toJson(writer, value.derived)
        writer.name("TimeStamp")
        timeStampAdapter.toJson(writer, value.timeStamp)
        writer.name("PartType")
        partTypeAdapter.toJson(writer, value.partType)
        writer.name("NamedPoints")
        // If the writer drops null entries, reading this output back finds those keys absent, so
        // the properties take their declared defaults rather than null.
        namedPointsAdapter.toJson(writer, value.namedPoints)
        writer.name("GenericPoints")
        genericPointsAdapter.toJson(writer, value.genericPoints)
        writer.name("SpatialRefSystem")
        spatialRefSystemAdapter.toJson(writer, value.coordinateSystem)
        writer.name("RoutingModes")
        routingModesAdapter.toJson(writer, value.routingModes)
        writer.name("SegmentSport")
        // The list-valued segment sports are written with the List<Int> adapter shared with
        // RoutingModes, matching how fromJson reads them.
        routingModesAdapter.toJson(writer, value.segmentSports)
        writer.name("SegmentSubSport")
        routingModesAdapter.toJson(writer, value.segmentSubSport)
        writer.name("Name")
        nameAdapter.toJson(writer, value.name)
        writer.name("CreationTime")
        creationTimeAdapter.toJson(writer, value.creationTime)
        writer.name("Distance")
        distanceAdapter.toJson(writer, value.distance)
        writer.name("TotalAscent")
        distanceAdapter.toJson(writer, value.totalAscent)
        writer.name("TotalDescent")
        distanceAdapter.toJson(writer, value.totalDescent)
        writer.name("TimerTime")
        spatialRefSystemAdapter.toJson(writer, value.timerTime)
        writer.name("ElapsedTime")
        spatialRefSystemAdapter.toJson(writer, value.elapsedTime)
        writer.name("MovingTime")
        spatialRefSystemAdapter.toJson(writer, value.movingTime)
        writer.name("StoppedTime")
        spatialRefSystemAdapter.toJson(writer, value.stoppedTime)
        writer.name("MovingSpeed")
        distanceAdapter.toJson(writer, value.movingSpeed)
        writer.name("MaxSpeed")
        distanceAdapter.toJson(writer, value.maxSpeed)
        writer.name("AverageSpeed")
        distanceAdapter.toJson(writer, value.averageSpeed)
        writer.name("MaxElevation")
        distanceAdapter.toJson(writer, value.maxElevation)
        writer.name("MinElevation")
        distanceAdapter.toJson(writer, value.minElevation)
        writer.name("Calories")
        spatialRefSystemAdapter.toJson(writer, value.calories)
        writer.name("AvgHeartRate")
        spatialRefSystemAdapter.toJson(writer, value.averageHeartRate)
        writer.name("AvgCadence")
        spatialRefSystemAdapter.toJson(writer, value.averageCadence)
        writer.name("Color")
        spatialRefSystemAdapter.toJson(writer, value.color)
        writer.name("Sport")
        spatialRefSystemAdapter.toJson(writer, value.sport)
        writer.name("SubSport")
        spatialRefSystemAdapter.toJson(writer, value.subSport)
        writer.name("AssetType")
        spatialRefSystemAdapter.toJson(writer, value.assetType)
        writer.name("TrackingType")
        spatialRefSystemAdapter.toJson(writer, value.trackingType)
        // Closes the object opened above, so the output is one complete JSON object per call.
        writer.endObject()
    }
}
