/*
 * Reads and writes a V1TokenImpl as a JSON object whose keys V1Token and V1TokenSecret map to the
 * token and secret properties. Parsing keeps both values in local variables while it walks the
 * object and builds the object only after endObject. Both keys must therefore be present and
 * non-null, or an error built by Util is thrown. Writing emits the same two keys in a fixed order.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class V1TokenImplJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<V1TokenImpl>() {
    /**
     * Index 0 is V1Token and index 1 is V1TokenSecret, and selectName returns these positions, so
     * the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("V1Token", "V1TokenSecret")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "token",
    )

    override fun fromJson(reader: JsonReader): V1TokenImpl {
        var token: String? = null
        var secret: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A key not listed in options gives -1 without consuming the name, hence skipName and
            // then skipValue; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "token", "V1Token", reader,
                        )
                }

                1 -> {
                    secret = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "secret", "V1TokenSecret",
                            reader,
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }
        reader.endObject()

        // unexpectedNull above handles a key given as JSON null, while missingProperty here
        // handles a key that never appeared in the object.
        return V1TokenImpl(
            token = token ?: throw Util.missingProperty("token", "V1Token", reader),
            secret = secret ?: throw Util.missingProperty("secret", "V1TokenSecret", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        v1Token: V1TokenImpl?,
    ) {
        if (v1Token == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("V1Token")
        stringAdapter.toJson(writer, v1Token.token)
        writer.name("V1TokenSecret")
        stringAdapter.toJson(writer, v1Token.secret)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length of the result: 21 for the prefix, 11 for V1TokenImpl and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("V1TokenImpl")
        append(')')
    }
}
