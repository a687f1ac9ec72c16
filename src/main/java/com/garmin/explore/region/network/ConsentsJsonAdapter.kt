/*
 * Reads and writes one Consents entry as a JSON object with ConsentTypeId and State, following the
 * same pattern as the ConsentInfo adapter. The two values are parsed and written by the
 * ConsentType and ConsentState adapters resolved from Moshi. Those adapters therefore decide which
 * JSON values are accepted for each key.
 */
package com.garmin.explore.region.network

import com.garmin.explore.account.network.ConsentState
import com.garmin.explore.account.network.ConsentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConsentsJsonAdapter(moshi: Moshi) : JsonAdapter<Consents>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ConsentTypeId", "State")

    /**
     * Both lookups happen once, when this adapter is constructed, not on each read or write.
     */
    private val consentTypeIdAdapter: JsonAdapter<ConsentType> = moshi.adapter(ConsentType::class.java, emptySet(), "consentTypeId")
    private val stateAdapter: JsonAdapter<ConsentState> = moshi.adapter(ConsentState::class.java, emptySet(), "state")

    override fun fromJson(reader: JsonReader): Consents {
        var consentTypeId: ConsentType? = null
        var state: ConsentState? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> consentTypeId = consentTypeIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("consentTypeId", "ConsentTypeId", reader)
                1 -> state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "State", reader)
                -1 -> {
                    // Skipping the name and then the value moves the reader past the whole unknown
                    // entry, so extra keys in the response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return Consents(
            consentTypeId ?: throw Util.missingProperty("consentTypeId", "ConsentTypeId", reader),
            state ?: throw Util.missingProperty("state", "State", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Consents?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()

            writer.name("ConsentTypeId")
            consentTypeIdAdapter.toJson(writer, value.consentTypeId)

            writer.name("State")
            stateAdapter.toJson(writer, value.state)

            writer.endObject()
        }
    }

    /**
     * Capacity 30 is the exact length: 21 for the prefix, 8 for Consents and 1 for the
     * parenthesis.
     */
    override fun toString() = StringBuilder(30).append("GeneratedJsonAdapter(").append("Consents").append(')').toString()
}
