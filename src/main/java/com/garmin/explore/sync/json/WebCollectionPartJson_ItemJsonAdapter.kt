/*
 * Converts WebCollectionPartJson.Item values to and from a JSON object with the keys TimeStamp,
 * UUID, Type and Included. Each value is delegated to an adapter fetched from the Moshi instance
 * when the adapter is built. fromJson matches each name against options by position and fills one
 * nullable local per key. Only after endObject does it check that all four keys were seen, and
 * then it builds the Item. toJson hands off to writeItem, which emits the same four keys, so every
 * property is required in both directions.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Date
import java.util.UUID

import com.squareup.moshi.internal.Util

@SuppressWarnings("ClassNaming")
class WebCollectionPartJson_ItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebCollectionPartJson.Item>() {
    /**
     * selectName returns the position in this list: TimeStamp is 0, UUID 1, Type 2 and Included 3.
     * Reordering the keys means reordering the when branches in fromJson as well.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "TimeStamp",
        "UUID",
        "Type",
        "Included",
    )
    val timeStampAdapter = moshi.adapter<Date>(
        Date::class.java,
        emptySet(),
        "timeStamp",
    )
    val uuidAdapter = moshi.adapter<UUID>(
        UUID::class.java, emptySet(),
        "uuid"
    )
    /**
     * These adapters are looked up by the primitive class. javaPrimitiveType is always non-null
     * for Int and Boolean, so the !! here and in the next adapter cannot throw.
     */
    val typeAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(), "type",
    )
    val includedAdapter =
        moshi.adapter<Boolean>(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "included",
        )

    /**
     * Writing goes through writeItem, so a null value throws there instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: WebCollectionPartJson.Item?) {
        writeItem(writer, value_)
    }

    @SuppressWarnings("ComplexCondition")
    override fun fromJson(reader: JsonReader): WebCollectionPartJson.Item {
        reader.beginObject()
        var timeStamp: Date? = null
        var uuid: UUID? = null
        var type: Int? = null
        var included: Boolean? = null
        // Keys may arrive in any order. A repeated key overwrites the earlier value, and names not
        // in options are skipped together with their values.
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present but decodes to null fails at once with unexpectedNull.
                    // A key that never appears is only caught after the loop, with
                    // missingProperty.
                    timeStamp = timeStampAdapter.fromJson(reader) as? Date
                    if (timeStamp == null) {
                        throw Util.unexpectedNull(
                            "timeStamp",
                            "TimeStamp",
                            reader
                        )
                    }
                }
                1 -> {
                    uuid = uuidAdapter.fromJson(reader) as? UUID
                    if (uuid == null) {
                        throw Util.unexpectedNull(
                            "uuid",
                            "UUID",
                            reader
                        )
                    }
                }
                2 -> {
                    type = typeAdapter.fromJson(reader) as? Int
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "Type",
                            reader
                        )
                    }
                }
                3 -> {
                    included = includedAdapter.fromJson(reader) as? Boolean
                    if (included == null) {
                        throw Util.unexpectedNull(
                            "included",
                            "Included",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so an object missing both TimeStamp and UUID
        // reports timeStamp.
        if (timeStamp == null) {
            throw Util.missingProperty("timeStamp", "TimeStamp", reader)
        }
        if (uuid == null) {
            throw Util.missingProperty("uuid", "UUID", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "Type", reader)
        }
        if (included == null) {
            throw Util.missingProperty("included", "Included", reader)
        }
        return WebCollectionPartJson.Item(
            timeStamp, uuid, type,
            included,
        )
    }

    /**
     * A null value throws before anything is written. Callers that may hold null must wrap the
     * adapter with nullSafe.
     */
    fun writeItem(writer: JsonWriter, value_: WebCollectionPartJson.Item?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written in the same order as options. fromJson accepts any order, so
        // this order matters only to other readers of the text.
        writer.beginObject()
        writer.name("TimeStamp")
        timeStampAdapter.toJson(writer, value_.timeStamp)
        writer.name("UUID")
        uuidAdapter.toJson(writer, value_.uuid)
        writer.name("Type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("Included")
        includedAdapter.toJson(writer, value_.included)
        writer.endObject()
    }

    override fun toString(): String {
        // The 48 is only an initial capacity for the builder. The result is
        // GeneratedJsonAdapter(WebCollectionPartJson.Item).
        return buildString(48) {
            append("GeneratedJsonAdapter(")
            append("WebCollectionPartJson.Item")
            append(')')
        }
    }
}
