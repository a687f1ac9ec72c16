/*
 * Converts AccessTokenInfo to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson reads the object once, matches each key to a fixed option list by index and keeps
 * values in local nullables. It builds the result only after confirming that all four are set.
 * toJson writes the same four keys in a fixed order.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for [AccessTokenInfo].
 */
class AccessTokenInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessTokenInfo>() {

  /**
   * Indexes 0–3 must line up with the when branches in fromJson. Reordering these names would send
   * values to the wrong property.
   */
  private val options = JsonReader.Options.of(
      "audience",
      "user_id",
      "scope",
      "expires_in"
  )

  /**
   * One String adapter serves audience, user_id and scope. The last argument only names the
   * property in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "audience")
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet<Annotation>(), "expiresIn")

  override fun fromJson(reader: JsonReader): AccessTokenInfo {
    var audience: String? = null
    var userId: String? = null
    var scope: String? = null
    var expiresIn: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for a key not in options. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        // A JSON null for a required field fails at once, reporting both the property name and the
        // JSON key.
        0 -> audience = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "audience",
            "audience",
            reader
        )
        1 -> userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "userId",
            "user_id",
            reader
        )
        2 -> scope = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
            "scope",
            "scope",
            reader
        )
        3 -> expiresIn = longAdapter.fromJson(reader) ?: throw unexpectedNull(
            "expiresIn",
            "expires_in",
            reader
        )
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are detected only after the whole object is read, so the first missing field in
    // this order is the one reported.
    if (audience == null) throw missingProperty("audience", "audience", reader)
    if (userId == null) throw missingProperty("userId", "user_id", reader)
    if (scope == null) throw missingProperty("scope", "scope", reader)
    if (expiresIn == null) throw missingProperty("expiresIn", "expires_in", reader)

    return AccessTokenInfo(
        audience = audience,
        userId = userId,
        scope = scope,
        expiresIn = expiresIn
    )
  }

  override fun toJson(writer: JsonWriter, value: AccessTokenInfo?) {
    if (value == null) {
      // Null values are rejected here rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audience")
    stringAdapter.toJson(writer, value.audience)

    writer.name("user_id")
    stringAdapter.toJson(writer, value.userId)

    writer.name("scope")
    stringAdapter.toJson(writer, value.scope)

    writer.name("expires_in")
    longAdapter.toJson(writer, value.expiresIn)

    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("AccessTokenInfo").append(')')
  }
}
