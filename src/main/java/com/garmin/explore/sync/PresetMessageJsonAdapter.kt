/*
 * Converts PresetMessage to and from a JSON object with six capitalized keys. The constructor gets
 * one Moshi adapter per field type. fromJson reads keys in any order into nullable locals and
 * skips unknown keys. It then builds the object and throws if any key was null or absent. toJson
 * writes all six keys in a fixed order.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PresetMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PresetMessage>() {

    /**
     * selectName returns the index in this list, so the order must match the 0 to 5 branches in
     * fromJson; for example "Message" selects index 2. Reordering one without the other would put
     * values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ID",
            "Recipients",
            "Message",
            "Facebook",
            "Twitter",
            "MapShare"
        )
    /**
     * Declared nullable so fromJson can turn a null result into an error that names both the
     * property and its JSON key.
     */
    private val messageIdAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "messageId"
        )
    /**
     * The parameterized type asks Moshi for a list adapter that reads each element as a String,
     * not for a raw List.
     */
    private val recipientsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "recipients"
        )
    private val messageAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message"
        )

    // Shared by the "Facebook", "Twitter" and "MapShare" fields
    private val booleanAdapter : JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "facebook"
        )

    /**
     * The reader must be at the start of an object. Every local starts as null so that, after the
     * loop, an absent key can be told apart from a key that was read.
     */
    override fun fromJson(reader: JsonReader): PresetMessage {
        reader.beginObject()
        var messageId: Int? = null
        var recipients: List<String>? = null
        var message: String? = null
        var facebook: Boolean? = null
        var twitter: Boolean? = null
        var mapShare: Boolean? = null

        // Keys may come in any order. If a key appears twice, the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are skipped so the reader is left at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected here with unexpectedNull, which is a different
                // error from a missing key, checked after the loop.
                0 -> messageId = messageIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId", "ID", reader)
                1 -> recipients = recipientsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recipients", "Recipients", reader)
                2 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "Message", reader)
                3 -> facebook = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("facebook", "Facebook", reader)
                4 -> twitter = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("twitter", "Twitter", reader)
                5 -> mapShare = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mapShare", "MapShare", reader)
            }
        }
        // The closing brace is consumed before validation, so a missing-key error is only raised
        // after the whole object has been read.
        reader.endObject()
        // No field has a default, so every key is required. The checks run in argument order, so
        // {"ID":1} fails on recipients first.
        return PresetMessage(
            messageId = messageId ?: throw Util.missingProperty("messageId", "ID", reader),
            recipients = recipients ?: throw Util.missingProperty("recipients", "Recipients", reader),
            message = message ?: throw Util.missingProperty("message", "Message", reader),
            facebook = facebook ?: throw Util.missingProperty("facebook", "Facebook", reader),
            twitter = twitter ?: throw Util.missingProperty("twitter", "Twitter", reader),
            mapShare = mapShare ?: throw Util.missingProperty("mapShare", "MapShare", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PresetMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on every call, so fromJson finds all the properties it requires in
        // this output.
        writer.beginObject()
        writer.name("ID")
        messageIdAdapter.toJson(writer, value_.messageId)
        writer.name("Recipients")
        recipientsAdapter.toJson(writer, value_.recipients)
        writer.name("Message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("Facebook")
        booleanAdapter.toJson(writer, value_.facebook)
        writer.name("Twitter")
        booleanAdapter.toJson(writer, value_.twitter)
        writer.name("MapShare")
        booleanAdapter.toJson(writer, value_.mapShare)
        writer.endObject()
    }

    /**
     * Returns a fixed label that names the adapter's target type.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(PresetMessage)"
    }
}
