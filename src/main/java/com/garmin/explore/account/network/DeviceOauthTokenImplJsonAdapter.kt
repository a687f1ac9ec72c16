/*
 * Maps DeviceOauthTokenImpl to and from a JSON object with token and secret string keys. fromJson
 * accepts either key order, ignores extra keys and fails if either key is absent or null. toJson
 * writes token first, then secret.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceOauthTokenImplJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeviceOauthTokenImpl>() {
    private val options: Options = Options.of("token", "secret")
    /**
     * Both fields read and write through this one string adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): DeviceOauthTokenImpl {
        reader.beginObject()
        var token: String? = null
        var secret: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for token, 1 for secret and -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }

                1 -> {
                    secret = stringAdapter.fromJson(reader)
                    if (secret == null) {
                        throw Util.unexpectedNull("secret", "secret", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported here, after endObject, rather than at the point where they
        // were expected.
        return DeviceOauthTokenImpl(
            token ?: throw Util.missingProperty("token", "token", reader),
            secret ?: throw Util.missingProperty("secret", "secret", reader)
        )
    }

    /**
     * toJson throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceOauthTokenImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("secret")
        stringAdapter.toJson(writer, value_.secret)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(42)
            .append("GeneratedJsonAdapter(")
            .append("DeviceOauthTokenImpl").append(')')
            .toString()
    }
}
