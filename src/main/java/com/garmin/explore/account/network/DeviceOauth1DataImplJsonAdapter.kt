/*
 * Reads and writes DeviceOauth1DataImpl as a JSON object whose two token fields are nested
 * objects. Those nested objects are handed to the adapter Moshi supplies for DeviceOauthTokenImpl.
 * fromJson accepts the keys in any order and skips unknown ones. Every field must be present and
 * non-null, or it throws after the object closes. toJson writes the consumer token, then the user
 * token, then the type, and it rejects a null value.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceOauth1DataImplJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeviceOauth1DataImpl>() {
    /**
     * The index of each name is the branch number that handles it in fromJson.
     */
    private val options: Options = Options.of(
        "deviceConsumerTokenDto",
        "userTokenDto",
        "deviceConsumerType"
    )
    /**
     * A single token adapter is shared by both token fields, because they have the same type.
     */
    private val tokenAdapter: JsonAdapter<DeviceOauthTokenImpl> =
        moshi.adapter(
            DeviceOauthTokenImpl::class.java, emptySet(),
            "deviceConsumerTokenDto"
        )
    /**
     * Registered under the name deviceConsumerType, the only string field here.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "deviceConsumerType")

    override fun fromJson(reader: JsonReader): DeviceOauth1DataImpl {
        reader.beginObject()
        var deviceConsumerTokenDto: DeviceOauthTokenImpl? = null
        var userTokenDto: DeviceOauthTokenImpl? = null
        var deviceConsumerType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The nested adapter consumes the whole inner object, so the loop resumes at
                    // the next outer key.
                    deviceConsumerTokenDto = tokenAdapter.fromJson(reader)
                    if (deviceConsumerTokenDto == null) {
                        throw Util.unexpectedNull(
                            "deviceConsumerTokenDto", "deviceConsumerTokenDto",
                            reader
                        )
                    }
                }

                1 -> {
                    userTokenDto = tokenAdapter.fromJson(reader)
                    // A JSON null for either token fails immediately with the unexpected-null
                    // exception, which names the field and reader path.
                    if (userTokenDto == null) {
                        throw Util.unexpectedNull(
                            "userTokenDto", "userTokenDto",
                            reader
                        )
                    }
                }

                2 -> {
                    deviceConsumerType = stringAdapter.fromJson(reader)
                    if (deviceConsumerType == null) {
                        throw Util.unexpectedNull(
                            "deviceConsumerType", "deviceConsumerType",
                            reader
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the reader would treat the
                    // unknown value as the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked in field order, so when several keys are absent the first missing one,
        // deviceConsumerTokenDto, is reported.
        return DeviceOauth1DataImpl(
            deviceConsumerTokenDto
                ?: throw Util.missingProperty("deviceConsumerTokenDto", "deviceConsumerTokenDto",
                    reader),
            userTokenDto ?: throw Util.missingProperty("userTokenDto", "userTokenDto", reader),
            deviceConsumerType
                ?: throw Util.missingProperty("deviceConsumerType", "deviceConsumerType", reader)
        )
    }

    /**
     * Each token is written as a nested object by the same adapter that reads it.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceOauth1DataImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceConsumerTokenDto")
        tokenAdapter.toJson(writer, value_.deviceConsumerTokenDto)
        writer.name("userTokenDto")
        tokenAdapter.toJson(writer, value_.userTokenDto)
        writer.name("deviceConsumerType")
        stringAdapter.toJson(writer, value_.deviceConsumerType)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
        return StringBuilder(42)
            .append("GeneratedJsonAdapter(")
            .append("DeviceOauth1DataImpl").append(')')
            .toString()
    }
}
