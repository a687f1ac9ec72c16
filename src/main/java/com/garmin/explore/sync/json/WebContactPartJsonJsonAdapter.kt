/*
 * Reads and writes WebContactPartJson as a JSON object. The three required keys are decoded by
 * dedicated adapters, and the six optional contact strings share one string adapter. fromJson
 * records in a bit mask which optional keys were read. When all six appear, it calls the primary
 * constructor; otherwise it calls the Kotlin default-arguments constructor found by reflection, so
 * absent strings take their declared defaults. That constructor is looked up on first need and
 * cached in constructorRef. toJson goes through writePart, which always emits all nine keys.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor
import java.util.Date

import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
@SuppressWarnings("ClassNaming")
class WebContactPartJsonJsonAdapter(moshi: Moshi) : JsonAdapter<WebContactPartJson>() {
    /**
     * selectName returns the position in this list, and positions 3 to 8 map to mask bits 0x8 to
     * 0x100 in fromJson. This order must stay in step with the when branches, those bits and the
     * constructor parameter order.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "PartType",
        "Derived",
        "TimeStamp",
        "FirstName",
        "LastName",
        "Organization",
        "Email",
        "SMSNumber",
        "InReachAddress",
    )
    val partTypeAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "partType",
    )
    val derivedAdapter =
        moshi.adapter<Boolean>(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "derived",
        )
    val timeStampAdapter = moshi.adapter<Date>(
        Date::class.java,
        emptySet(),
        "timeStamp",
    )
    /**
     * This one adapter serves all six optional string keys, even though it was requested under the
     * field name firstName.
     */
    val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "firstName",
    )

    @Volatile
    var constructorRef: Constructor<WebContactPartJson>? = null
    override fun toJson(writer: JsonWriter, value_: WebContactPartJson?) {
        writePart(writer, value_)
    }

    @SuppressWarnings("ComplexCondition")
    override fun fromJson(reader: JsonReader): WebContactPartJson {
        reader.beginObject()
        // The presence mask starts as -1, with all 32 bits set. Reading optional key k (3 to 8)
        // clears bit k, so a bit still set afterwards means that key was absent. A key given as
        // explicit JSON null still clears its bit.
        var index = -1
        var partType: Int? = null
        var derived: Boolean? = null
        var timeStamp: Date? = null
        var firstName: String? = null
        var lastName: String? = null
        var organization: String? = null
        var email: String? = null
        var phone: String? = null
        var inReach: String? = null
        // Keys may arrive in any order. A repeated key overwrites the earlier value, and unknown
        // names are skipped with their values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required keys fail at once with unexpectedNull if present but null. Their
                    // absence is only detected after endObject.
                    partType = partTypeAdapter.fromJson(reader) as? Int
                    if (partType == null) {
                        throw Util.unexpectedNull(
                            "partType",
                            "PartType",
                            reader
                        )
                    }
                }
                1 -> {
                    derived = derivedAdapter.fromJson(reader) as? Boolean
                    if (derived == null) {
                        throw Util.unexpectedNull(
                            "derived",
                            "Derived",
                            reader
                        )
                    }
                }
                2 -> {
                    timeStamp = timeStampAdapter.fromJson(reader) as? Date
                    if (timeStamp == null) {
                        throw Util.unexpectedNull(
                            "timeStamp",
                            "TimeStamp",
                            reader
                        )
                    }
                }
                3 -> {
                    firstName = stringAdapter.fromJson(reader) as? String
                    // 0x8 is bit 3, matching FirstName's position in options. The following
                    // branches clear bits 4 through 8 in the same way.
                    index = index and 0x8.inv()
                }
                4 -> {
                    lastName = stringAdapter.fromJson(reader) as? String
                    index = index and 0x10.inv()
                }
                5 -> {
                    organization = stringAdapter.fromJson(reader) as? String
                    index = index and 0x20.inv()
                }
                6 -> {
                    email = stringAdapter.fromJson(reader) as? String
                    index = index and 0x40.inv()
                }
                7 -> {
                    phone = stringAdapter.fromJson(reader) as? String
                    index = index and 0x80.inv()
                }
                8 -> {
                    inReach = stringAdapter.fromJson(reader) as? String
                    index = index and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // All optional fields were present: call the full constructor directly.
        @Suppress("UNCHECKED_CAST")
        if (index == 0xfffffe07.toInt()) {
            // The required checks run in declaration order. With both PartType and TimeStamp
            // missing, the error names partType.
            if (partType == null) {
                throw Util.missingProperty("partType", "PartType", reader)
            }
            if (derived == null) {
                throw Util.missingProperty("derived", "Derived", reader)
            }
            if (timeStamp == null) {
                throw Util.missingProperty(
                    "timeStamp",
                    "TimeStamp",
                    reader
                )
            }
            return WebContactPartJson(
                partType = partType,
                derived = derived,
                timeStamp = timeStamp,
                firstName = firstName,
                lastName = lastName,
                organization = organization,
                email = email,
                phone = phone,
                inReach = inReach,
            )
        }
        // Otherwise use the synthetic defaults constructor with the presence mask.
        val localConstructor = run {
            // The volatile field is read once into a local, so the null check and the returned
            // value use the same reference.
            var ctor = constructorRef
            if (ctor == null) {
                // The parameters are the nine properties, then an Int mask, then the
                // DEFAULT_CONSTRUCTOR_MARKER type; this matches the constructor Kotlin provides
                // for default arguments. If the data class gains, loses or reorders a property,
                // this lookup throws NoSuchMethodException.
                val constructor = WebContactPartJson::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Date::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
                ctor = constructor
            }
            ctor
        }
        // Example: with only FirstName and Email present, index is -1 & ~0x8 & ~0x40 = 0xffffffb7.
        // Bits 0x10, 0x20, 0x80 and 0x100 stay set, so lastName, organization, phone and inReach
        // take their default of null. The trailing null fills the marker parameter, and the
        // required values are checked here in argument order.
        return localConstructor.newInstance(
            partType ?: throw Util.missingProperty("partType", "PartType", reader),
            derived ?: throw Util.missingProperty("derived", "Derived", reader),
            timeStamp ?: throw Util.missingProperty(
                "timeStamp",
                "TimeStamp",
                reader
            ),
            firstName,
            lastName,
            organization,
            email,
            phone,
            inReach,
            index,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null. Callers that need nullable output must use
     * nullSafe.
     */
    fun writePart(writer: JsonWriter, value_: WebContactPartJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("PartType")
        partTypeAdapter.toJson(
            writer,
            value_.partType
        )
        writer.name("Derived")
        derivedAdapter.toJson(
            writer,
            value_.derived
        )
        writer.name("TimeStamp")
        timeStampAdapter.toJson(
            writer,
            value_.timeStamp
        )
        // Optional strings are passed on even when null. How a null appears in the output is left
        // to stringAdapter and the writer's null settings.
        writer.name("FirstName")
        stringAdapter.toJson(
            writer,
            value_.firstName
        )
        writer.name("LastName")
        stringAdapter.toJson(
            writer,
            value_.lastName
        )
        writer.name("Organization")
        stringAdapter.toJson(
            writer,
            value_.organization
        )
        writer.name("Email")
        stringAdapter.toJson(
            writer,
            value_.email
        )
        writer.name("SMSNumber")
        stringAdapter.toJson(
            writer,
            value_.phone
        )
        writer.name("InReachAddress")
        stringAdapter.toJson(
            writer,
            value_.inReach
        )
        writer.endObject()
    }

    override fun toString(): String {
        // The 40 is only an initial capacity for the builder.
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("WebContactPartJson")
            append(')')
        }
    }
}
