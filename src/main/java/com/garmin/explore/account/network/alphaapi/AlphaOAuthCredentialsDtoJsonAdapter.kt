/*
 * Converts between the token response JSON and AlphaOAuthCredentialsDto, mapping snake_case keys
 * such as access_token to camelCase properties and leaving customerId as it is. fromJson reads
 * keys in any order and skips unknown ones. All seven values are required: a null value fails at
 * once, and an absent key fails after the object is closed. toJson delegates to writeDto, which
 * writes the seven keys in a fixed order under their JSON names, so its output reads back through
 * fromJson.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AlphaOAuthCredentialsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlphaOAuthCredentialsDto>() {
    /**
     * The entries are JSON key names, not property names, and their order fixes the indices 0 to 6
     * used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type", "refresh_token", "expires_in", "scope", "refresh_token_expires_in", "customerId")

    /**
     * Shared by the five string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    /**
     * Requested for the primitive int type and shared by the two expiry fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): AlphaOAuthCredentialsDto {
        reader.beginObject()
        var accessToken: String? = null
        var tokenType: String? = null
        var refreshToken: String? = null
        var expiresIn: Int? = null
        var scope: String? = null
        var refreshTokenExpiresIn: Int? = null
        var customerId: String? = null
        // A repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error names both the property and the JSON key, for example accessToken and
                // access_token, so a failure can be traced from either side.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken", "access_token", reader)
                1 -> tokenType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tokenType", "token_type", reader)
                2 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                3 -> expiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn", "expires_in", reader)
                4 -> scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                5 -> refreshTokenExpiresIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshTokenExpiresIn", "refresh_token_expires_in", reader)
                6 -> customerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerId", "customerId", reader)
                -1 -> {
                    // An unrecognised key is skipped together with its whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required properties are checked in constructor order, so a body missing both
        // refresh_token and scope reports refresh_token first.
        return AlphaOAuthCredentialsDto(
            accessToken = accessToken ?: throw Util.missingProperty("accessToken", "access_token", reader),
            tokenType = tokenType ?: throw Util.missingProperty("tokenType", "token_type", reader),
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expires_in", reader),
            scope = scope ?: throw Util.missingProperty("scope", "scope", reader),
            refreshTokenExpiresIn = refreshTokenExpiresIn ?: throw Util.missingProperty("refreshTokenExpiresIn", "refresh_token_expires_in", reader),
            customerId = customerId ?: throw Util.missingProperty("customerId", "customerId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, dto: AlphaOAuthCredentialsDto?) {
        writeDto(writer, dto)
    }

    /**
     * Serializes [dto] to [writer].
     *
     * @param writer the writer to serialize to
     * @param dto  the model to serialize
     * @throws NullPointerException if [dto] is null.
     */
    fun writeDto(writer: JsonWriter, dto: AlphaOAuthCredentialsDto?) {
        // A null dto is rejected here; wrap the adapter with nullSafe() to allow it.
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written under their JSON names, so the output matches the options list that
        // fromJson reads.
        writer.name("access_token")
        stringAdapter.toJson(writer, dto.accessToken)
        writer.name("token_type")
        stringAdapter.toJson(writer, dto.tokenType)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, dto.refreshToken)
        writer.name("expires_in")
        intAdapter.toJson(writer, dto.expiresIn)
        writer.name("scope")
        stringAdapter.toJson(writer, dto.scope)
        writer.name("refresh_token_expires_in")
        intAdapter.toJson(writer, dto.refreshTokenExpiresIn)
        writer.name("customerId")
        stringAdapter.toJson(writer, dto.customerId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AlphaOAuthCredentialsDto" + ')'
    }
}
