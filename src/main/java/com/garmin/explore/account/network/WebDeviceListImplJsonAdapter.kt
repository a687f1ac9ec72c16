/*
 * Converts WebDeviceListImpl to and from a JSON object with the keys numOfDevices,
 * cacheRefreshDate and devices. No key is required. A missing or null key leaves its property
 * null, and unknown keys are skipped. Writing emits the three names in the order of options.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class WebDeviceListImplJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebDeviceListImpl>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "numOfDevices",
            "cacheRefreshDate",
            "devices",
        )

    /**
     * javaObjectType asks Moshi for java.lang.Integer rather than primitive int, and that adapter
     * accepts a JSON null and returns null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "numOfDevices",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "cacheRefreshDate",
    )

    /**
     * The element type WebDeviceListItemImpl is resolved through Moshi, so each array entry is
     * parsed by that type's adapter.
     */
    private val listAdapter: JsonAdapter<List<WebDeviceListItemImpl>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                WebDeviceListItemImpl::class.java,
            ),
            emptySet(),
            "devices",
        )

    override fun fromJson(reader: JsonReader): WebDeviceListImpl {
        var numOfDevices: Int? = null
        var cacheRefreshDate: String? = null
        var devices: List<WebDeviceListItemImpl>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Branches 0 to 2 follow the order in options, and a repeated key keeps its last
            // value.
            when (reader.selectName(options)) {
                0 -> numOfDevices =
                    integerAdapter.fromJson(reader)

                1 -> cacheRefreshDate =
                    stringAdapter.fromJson(reader)

                2 -> devices = listAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }
        reader.endObject()
        // The positional arguments follow the constructor order: numOfDevices, cacheRefreshDate,
        // devices.
        return WebDeviceListImpl(numOfDevices, cacheRefreshDate, devices)
    }

    override fun toJson(
        writer: JsonWriter,
        webDeviceListImpl: WebDeviceListImpl?,
    ) {
        if (webDeviceListImpl == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // No property is checked here, so a null property goes to its adapter as null.
        writer.beginObject()
        writer.name("numOfDevices")
        integerAdapter.toJson(
            writer,
            webDeviceListImpl.numOfDevices,
        )
        writer.name("cacheRefreshDate")
        stringAdapter.toJson(
            writer,
            webDeviceListImpl.cacheRefreshDate,
        )
        writer.name("devices")
        listAdapter.toJson(
            writer,
            webDeviceListImpl.devices,
        )
        writer.endObject()
    }

    /**
     * Capacity 39 is 21 for the prefix, 17 for WebDeviceListImpl and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("WebDeviceListImpl")
        append(')')
    }
}
