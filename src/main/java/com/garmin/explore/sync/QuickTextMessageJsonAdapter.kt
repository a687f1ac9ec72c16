/*
 * Converts a QuickTextMessage to and from a JSON object with ID and Text keys. Each value goes to
 * an Int or String adapter taken from the given Moshi. fromJson gathers both fields in nullable
 * locals while it walks the object. After endObject it checks that both were seen before it builds
 * the message.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class QuickTextMessageJsonAdapter(
        moshi: Moshi) :
        JsonAdapter<QuickTextMessage>() {

    /**
     * These positions, ID as 0 and Text as 1, are the selectName results matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "ID", "Text")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "messageId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "text")

    override fun fromJson(reader: JsonReader): QuickTextMessage {
        reader.beginObject()
        var messageId: Int? = null
        var text: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either key throws at once, and a duplicate key keeps its
                // last value.
                0 -> messageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId",
                        "ID", reader)
                1 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "Text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing ID or Text throws here, so an object like {"ID":3} is rejected even though it
        // is valid JSON.
        return QuickTextMessage(
                messageId = messageId ?: throw Util.missingProperty("messageId", "ID",
                        reader),
                text = text ?: throw Util.missingProperty("text", "Text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: QuickTextMessage?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ID")
        intAdapter.toJson(writer, value.messageId)
        writer.name("Text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(QuickTextMessage)"
}
