/*
 * Reads and writes a QuickTextMessageResponse as a JSON object whose single QuickTexts key holds a
 * list. A list adapter, which Moshi builds from the QuickTextMessage type, converts that list.
 * fromJson records the list while it scans the keys. It checks that the key was present only after
 * the object closes.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuickTextMessageResponseJsonAdapter(
        moshi: Moshi) :
        JsonAdapter<QuickTextMessageResponse>() {

    /**
     * Index 0 of these options is the QuickTexts branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "QuickTexts")

    private val listOfQuickTextMessageAdapter: JsonAdapter<List<QuickTextMessage>> =
            moshi.adapter(Types.newParameterizedType(
                    List::class.java, QuickTextMessage::class.java),
                    emptySet(), "quickTexts")

    override fun fromJson(reader: JsonReader): QuickTextMessageResponse {
        reader.beginObject()
        var quickTexts: List<QuickTextMessage>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> quickTexts = listOfQuickTextMessageAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                        "quickTexts", "QuickTexts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader on the next key, so
                    // extra fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent QuickTexts key throws here, while an empty array still gives an empty list.
        return QuickTextMessageResponse(
                quickTexts = quickTexts ?: throw Util.missingProperty("quickTexts",
                        "QuickTexts", reader))
    }

    override fun toJson(writer: JsonWriter, value: QuickTextMessageResponse?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("QuickTexts")
        listOfQuickTextMessageAdapter.toJson(writer, value.quickTexts)
        writer.endObject()
    }

    override fun toString(): String =
            "GeneratedJsonAdapter(QuickTextMessageResponse)"
}
