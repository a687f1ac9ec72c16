/*
 * Reads and writes AccessToken as a JSON object through Moshi's streaming API. fromJson gathers up
 * to seven keys into local nullables. A null or absent access_token, customerId or expires_in
 * fails the read, while the four optional fields pass through as read, so an absent one becomes
 * null. toJson writes the fields in declaration order, handing even null optionals to their
 * adapters.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.util.UUID

/**
 * JsonAdapter for [AccessToken].
 */
class AccessTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessToken>() {

  /**
   * The position of each name is the index that the when in fromJson matches on. Note that
   * customerId uses a camelCase key, unlike the others.
   */
  private val options = JsonReader.Options.of(
      "access_token",
      "customerId",
      "expires_in",
      "refresh_token",
      "refresh_token_expires_in",
      "scope",
      "token_type"
  )

  private val accessTokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "accessToken")
  /**
   * The Moshi instance must be able to supply a UUID adapter. That lookup happens when this
   * adapter is constructed, not during parsing.
   */
  private val customerIdAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet<Annotation>(), "customerId")
  private val expireInSecondsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet<Annotation>(), "expireInSeconds")
  /**
   * Despite its field name, this adapter serves refresh_token, scope and token_type. Because those
   * properties are nullable, their values get no null check.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "refreshToken")
  /**
   * The boxed Long type (javaObjectType) is requested so that a missing refresh-token lifetime can
   * be held as null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet<Annotation>(), "refreshTokenExpiresIn")

  override fun fromJson(reader: JsonReader): AccessToken {
    var accessToken: String? = null
    var customerId: UUID? = null
    var expireInSeconds: Long? = null
    var refreshToken: String? = null
    var refreshTokenExpiresIn: Long? = null
    var scope: String? = null
    var tokenType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1 and are skipped together with their values, so extra server fields do
      // not break parsing.
      when (reader.selectName(options)) {
        0 -> accessToken = accessTokenAdapter.fromJson(reader) ?: throw unexpectedNull(
            "accessToken",
            "access_token",
            reader
        )
        1 -> customerId = customerIdAdapter.fromJson(reader) ?: throw unexpectedNull(
            "customerId",
            "customerId",
            reader
        )
        2 -> expireInSeconds = expireInSecondsAdapter.fromJson(reader) ?: throw unexpectedNull(
            "expireInSeconds",
            "expires_in",
            reader
        )
        // A JSON null here just stores null. A repeated key overwrites the earlier value.
        3 -> refreshToken = stringAdapter.fromJson(reader)

        4 -> refreshTokenExpiresIn = nullableLongAdapter.fromJson(reader)

        5 -> scope = stringAdapter.fromJson(reader)

        6 -> tokenType = stringAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the three non-nullable constructor parameters are checked. Optional fields missing from
    // the JSON stay null.
    if (accessToken == null) throw missingProperty("accessToken", "access_token", reader)
    if (customerId == null) throw missingProperty("customerId", "customerId", reader)
    if (expireInSeconds == null) throw missingProperty("expireInSeconds", "expires_in", reader)

    return AccessToken(
        accessToken = accessToken,
        customerId = customerId,
        expireInSeconds = expireInSeconds,
        refreshToken = refreshToken,
        refreshTokenExpiresIn = refreshTokenExpiresIn,
        scope = scope,
        tokenType = tokenType
    )
  }

  override fun toJson(writer: JsonWriter, value: AccessToken?) {
    if (value == null) {
      // Callers wanting a null token written as JSON null must use nullSafe() on this adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    accessTokenAdapter.toJson(writer, value.accessToken)

    writer.name("customerId")
    customerIdAdapter.toJson(writer, value.customerId)

    writer.name("expires_in")
    expireInSecondsAdapter.toJson(writer, value.expireInSeconds)

    writer.name("refresh_token")
    stringAdapter.toJson(writer, value.refreshToken)

    writer.name("refresh_token_expires_in")
    nullableLongAdapter.toJson(writer, value.refreshTokenExpiresIn)

    writer.name("scope")
    stringAdapter.toJson(writer, value.scope)

    writer.name("token_type")
    stringAdapter.toJson(writer, value.tokenType)

    writer.endObject()
  }

  /**
   * The capacity of 33 equals the length of the label built below (21 + 11 + 1 characters), so the
   * builder never grows.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("AccessToken").append(')')
  }
}
