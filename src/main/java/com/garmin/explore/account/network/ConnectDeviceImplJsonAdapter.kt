/*
 * Reads and writes ConnectDeviceImpl as a two-key JSON object. fromJson collects both strings in
 * any key order, skips unknown keys, and builds the object only when both were present and
 * non-null. toJson hands off to writeConnectDevice, which always writes partNumber before
 * applicationKey.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConnectDeviceImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectDeviceImpl>() {

    /**
     * Index 0 is partNumber and 1 is applicationKey; the when branches below depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("partNumber", "applicationKey")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "partNumber")

    override fun toJson(writer: JsonWriter, value: ConnectDeviceImpl?) {
        writeConnectDevice(writer, value)
    }

    override fun fromJson(reader: JsonReader): ConnectDeviceImpl {
        var partNumber: String? = null
        var applicationKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key fails at once with unexpectedNull rather than waiting
                // for the missing-key checks.
                0 -> partNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partNumber", "partNumber", reader)
                1 -> applicationKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applicationKey", "applicationKey", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For {"partNumber":"x"} the loop ends with applicationKey still null, so this second
        // check throws.
        if (partNumber == null) throw Util.missingProperty("partNumber", "partNumber", reader)
        if (applicationKey == null) throw Util.missingProperty("applicationKey", "applicationKey", reader)

        return ConnectDeviceImpl(partNumber, applicationKey)
    }

    fun writeConnectDevice(writer: JsonWriter, value_: ConnectDeviceImpl?) {
        // Null input throws here; wrapping the adapter with nullSafe() writes JSON null instead.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("partNumber")
        stringAdapter.toJson(writer, value_.partNumber)

        writer.name("applicationKey")
        stringAdapter.toJson(writer, value_.applicationKey)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 39 equals the output length: 21 prefix characters, 17 for the class name, 1
        // parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(")
            append("ConnectDeviceImpl")
            append(')')
        }
    }
}
