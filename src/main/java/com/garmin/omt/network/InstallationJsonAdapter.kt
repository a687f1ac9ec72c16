/*
 * Converts Installation objects to and from JSON objects through Moshi. Four delegate adapters are
 * looked up once from the Moshi instance at construction and reused for every call. fromJson
 * matches each key against the options table by index, hands the value to the matching delegate
 * and skips unknown keys. After the object closes it checks that every required field was seen.
 * toJson writes all eight keys in a fixed order. "order" is the one nullable field: it may be null
 * or absent on read, and it is never checked.
 */
package com.garmin.omt.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InstallationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Installation>() {
    /**
     * selectName returns the position of a name in this list (0 to 7), and the when branches in
     * fromJson dispatch on those numbers. Reordering or inserting names therefore means
     * renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "isProductInstalled",
            "isReinstall",
            "path",
            "fileName",
            "order",
            "instructions",
            "isRestartRequired",
            "isDelta",
        )

    /**
     * This one boolean delegate serves all four boolean fields, not only isProductInstalled.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isProductInstalled")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "path")

    /**
     * javaObjectType asks for the boxed Integer adapter, so the delegate can return null for a
     * JSON null, and the order branch keeps that null.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "order")

    private val listStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "instructions")

    override fun fromJson(reader: JsonReader): Installation {
        // Each field starts as null, so null after the loop means the key never appeared. A key
        // that repeats overwrites the earlier value, so the last one wins.
        var isProductInstalled: Boolean? = null
        var isReinstall: Boolean? = null
        var path: String? = null
        var fileName: String? = null
        var order: Int? = null
        var instructions: List<String>? = null
        var isRestartRequired: Boolean? = null
        var isDelta: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values, so extra fields in the input
            // are accepted without error.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws here at once, with a different
                // error from the missing-key check after the loop.
                0 -> isProductInstalled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isProductInstalled", "isProductInstalled", reader)
                1 -> isReinstall = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isReinstall", "isReinstall", reader)
                2 -> path = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("path", "path", reader)
                3 -> fileName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fileName", "fileName", reader)
                // There is no null check here, so {"order": null} and an object without "order"
                // both leave order as null.
                4 -> order = integerAdapter.fromJson(reader)
                5 -> instructions = listStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("instructions", "instructions", reader)
                6 -> isRestartRequired = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isRestartRequired", "isRestartRequired", reader)
                7 -> isDelta = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isDelta", "isDelta", reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Required fields are checked in this order, and the first missing one throws. An object
        // that lacks both isReinstall and path reports only isReinstall.
        if (isProductInstalled == null) {
            throw Util.missingProperty("isProductInstalled", "isProductInstalled", reader)
        }
        if (isReinstall == null) {
            throw Util.missingProperty("isReinstall", "isReinstall", reader)
        }
        if (path == null) {
            throw Util.missingProperty("path", "path", reader)
        }
        if (fileName == null) {
            throw Util.missingProperty("fileName", "fileName", reader)
        }
        if (instructions == null) {
            throw Util.missingProperty("instructions", "instructions", reader)
        }
        if (isRestartRequired == null) {
            throw Util.missingProperty("isRestartRequired", "isRestartRequired", reader)
        }
        if (isDelta == null) {
            throw Util.missingProperty("isDelta", "isDelta", reader)
        }

        return Installation(
            isProductInstalled = isProductInstalled,
            isReinstall = isReinstall,
            path = path,
            fileName = fileName,
            order = order,
            instructions = instructions,
            isRestartRequired = isRestartRequired,
            isDelta = isDelta
        )
    }

    /**
     * A null Installation throws instead of being written as JSON null; the message points callers
     * to nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Installation?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isProductInstalled")
        booleanAdapter.toJson(writer, value_.isProductInstalled)
        writer.name("isReinstall")
        booleanAdapter.toJson(writer, value_.isReinstall)
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("fileName")
        stringAdapter.toJson(writer, value_.fileName)
        writer.name("order")
        // value_.order can be null here, because it is the only property that fromJson does not
        // require.
        integerAdapter.toJson(writer, value_.order)
        writer.name("instructions")
        listStringAdapter.toJson(writer, value_.instructions)
        writer.name("isRestartRequired")
        booleanAdapter.toJson(writer, value_.isRestartRequired)
        writer.name("isDelta")
        booleanAdapter.toJson(writer, value_.isDelta)
        writer.endObject()
    }

    /**
     * The capacity 34 equals the length of the result: 21 for "GeneratedJsonAdapter(", 12 for
     * "Installation" and 1 for ")".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Installation").append(')')
    }
}
