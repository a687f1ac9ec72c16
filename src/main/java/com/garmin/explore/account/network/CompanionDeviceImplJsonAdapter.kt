/*
 * Converts JSON objects to and from CompanionDeviceImpl with Moshi's streaming reader and writer.
 * fromJson fills five nullable locals in any key order and builds the object only after the whole
 * object is read and each key was found. toJson hands off to writeCompanionDevice, which writes
 * the keys in a fixed order through one shared String adapter.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanionDeviceImplJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanionDeviceImpl>() {

    /**
     * The position of each name is what the when branches in fromJson rely on: "id" is 0 through
     * "name" at 4, so reordering these names changes which field gets each value.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "productName", "unitId", "partNumber", "name")

    /**
     * One adapter serves all five fields, and it returns null for a JSON null value.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "id")

    override fun toJson(writer: JsonWriter, value: CompanionDeviceImpl?) {
        writeCompanionDevice(writer, value)
    }

    override fun fromJson(reader: JsonReader): CompanionDeviceImpl {

        var id: String? = null
        var productName: String? = null
        var unitId: String? = null
        var partNumber: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and selectName gives -1 for any name
            // not in options.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName", "productName", reader)
                2 -> unitId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unitId", "unitId", reader)
                3 -> partNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partNumber", "partNumber", reader)
                4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run in field order, so an empty object {} fails on "id" first.
        if (id == null) throw Util.missingProperty("id", "id", reader)
        if (productName == null) throw Util.missingProperty("productName", "productName", reader)
        if (unitId == null) throw Util.missingProperty("unitId", "unitId", reader)
        if (partNumber == null) throw Util.missingProperty("partNumber", "partNumber", reader)
        if (name == null) throw Util.missingProperty("name", "name", reader)

        return CompanionDeviceImpl(id, productName, unitId, partNumber, name)
    }

    fun writeCompanionDevice(writer: JsonWriter, value_: CompanionDeviceImpl?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("productName")
        stringAdapter.toJson(writer, value_.productName)

        writer.name("unitId")
        stringAdapter.toJson(writer, value_.unitId)

        writer.name("partNumber")
        stringAdapter.toJson(writer, value_.partNumber)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 41 is the exact output length: 21 prefix characters, 19 for the class name and
        // 1 for the closing parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("CompanionDeviceImpl")
            append(')')
        }
    }
}
