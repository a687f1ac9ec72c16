/*
 * Reads and writes ConnectCountryData as a JSON object with Moshi's streaming API. Field names are
 * matched through a prebuilt options table, and each value is delegated to a String, Boolean or
 * Long adapter taken from the Moshi instance. Reading fills four local variables and builds the
 * data class only after the object closes.
 */
package com.garmin.explore.account.network.connectapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ConnectCountryDataJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectCountryData>() {
    /**
     * The position of each name here is the index that selectName returns, so the order must match
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "countryCode", "countryCodeVerified", "countryCodeVerifiedTimestamp",
        "userProfileId"
    )

    /**
     * Shared by countryCode and countryCodeVerifiedTimestamp. The last argument only labels the
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "countryCode")

    /**
     * The boxed Boolean type lets a JSON null decode to null rather than a primitive.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "countryCodeVerified")

    /**
     * Uses the boxed Long for the same reason, so a null userProfileId is accepted.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "userProfileId")


    override fun fromJson(reader: JsonReader): ConnectCountryData {
        var countryCode: String? = null
        var countryCodeVerified: Boolean? = null
        var countryCodeVerifiedTimestamp: String? = null
        var userProfileId: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of a matching name from options, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed with their values and ignored, so extra fields in
                    // the response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> countryCode = stringAdapter.fromJson(reader)
                1 -> countryCodeVerified = booleanAdapter.fromJson(reader)
                2 -> countryCodeVerifiedTimestamp = stringAdapter.fromJson(reader)
                3 -> userProfileId = longAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Any key that never appeared stays null here. For example, an empty object {} gives four
        // null fields.
        return ConnectCountryData(
            countryCode = countryCode,
            countryCodeVerified = countryCodeVerified,
            countryCodeVerifiedTimestamp = countryCodeVerifiedTimestamp,
            userProfileId = userProfileId,
        )
    }

    fun writeCountryData(writer: JsonWriter, data: ConnectCountryData?) {
        // Writing a null object throws here, so nullable callers must wrap the adapter.
        data ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        // Writes all four names even when their values are null, so the adapters decide how a null
        // is emitted.
        writer.name("countryCode")
        stringAdapter.toJson(writer, data.countryCode)
        writer.name("countryCodeVerified")
        booleanAdapter.toJson(writer, data.countryCodeVerified)
        writer.name("countryCodeVerifiedTimestamp")
        stringAdapter.toJson(writer, data.countryCodeVerifiedTimestamp)
        writer.name("userProfileId")
        longAdapter.toJson(writer, data.userProfileId)
        writer.endObject()
    }

    /**
     * Moshi's toJson entry point just forwards to writeCountryData.
     */
    override fun toJson(writer: JsonWriter, value: ConnectCountryData?) =
        writeCountryData(writer, value)

    /**
     * Gives a fixed label for debugging output.
     */
    override fun toString(): String {
        val sb = StringBuilder(40)
        sb.append("GeneratedJsonAdapter(").append("ConnectCountryData").append(')')
        return sb.toString()
    }
}
