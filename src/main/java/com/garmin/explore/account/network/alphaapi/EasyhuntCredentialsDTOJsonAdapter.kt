/*
 * Converts EasyhuntCredentialsDTO to and from a JSON object with three required string fields.
 * Reading matches names against a fixed options table and skips unknown keys. It builds the DTO
 * only after the object closes, so a missing or null field fails with a Moshi error instead of
 * yielding a partial object. Writing emits all three fields in the same order.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EasyhuntCredentialsDTOJsonAdapter(moshi: Moshi) : JsonAdapter<EasyhuntCredentialsDTO>() {
    /**
     * The index order here is what selectName returns: 0 for username, 1 for password, 2 for
     * deviceId, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("username", "password", "deviceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "username")

    override fun toJson(writer: JsonWriter, value: EasyhuntCredentialsDTO?) {
        return writeCredentials(writer, value)
    }

    override fun fromJson(reader: JsonReader): EasyhuntCredentialsDTO {
        reader.beginObject()
        var username: String? = null
        var password: String? = null
        var deviceId: String? = null
        // A key that appears twice keeps its last value, because each match simply reassigns the
        // local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                        "password", reader)
                2 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                        "deviceId", reader)
            }
        }
        reader.endObject()
        return EasyhuntCredentialsDTO(
                username = username ?: throw Util.missingProperty("username", "username", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader)
        )
    }

    fun writeCredentials(writer: JsonWriter, value_: EasyhuntCredentialsDTO?) {
        // Only non-null values are accepted here, and wrapping the adapter with nullSafe() writes
        // JSON null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }

    /**
     * The capacity 44 is the 21-character prefix plus 22 for the type name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("EasyhuntCredentialsDTO").append(')')
    }
}
