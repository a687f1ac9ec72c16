/*
 * Converts WebDeviceFamilyModelImpl to and from a JSON object with a deviceFamily string and a
 * devices array. Both keys are required. A null value throws as soon as it is read, and an absent
 * key throws once the whole object has been read. Array elements go through a Moshi adapter for
 * ExploreSupportedDeviceImpl, reached through a parameterized List type.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

internal class WebDeviceFamilyModelImplJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebDeviceFamilyModelImpl>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("deviceFamily", "devices")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceFamily",
    )

    /**
     * Types.newParameterizedType builds List<ExploreSupportedDeviceImpl> at runtime, so Moshi can
     * pick a collection adapter that parses each element with the element type's adapter.
     */
    private val listAdapter: JsonAdapter<List<ExploreSupportedDeviceImpl>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ExploreSupportedDeviceImpl::class.java,
            ),
            emptySet(),
            "devices",
        )

    override fun fromJson(reader: JsonReader): WebDeviceFamilyModelImpl {
        var deviceFamily: String? = null
        var devices: List<ExploreSupportedDeviceImpl>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Index 0 is deviceFamily and index 1 is devices, following options; an empty devices
            // array is accepted because only null is rejected.
            when (reader.selectName(options)) {
                0 -> {
                    deviceFamily = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "deviceFamily",
                            "deviceFamily", reader,
                        )
                }

                1 -> {
                    devices = listAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "devices",
                            "devices", reader,
                        )
                }

                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the unknown name and its
                    // value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }

        reader.endObject()

        // This runs only after endObject, so a missingProperty error means the key was absent from
        // the whole object.
        return WebDeviceFamilyModelImpl(
            deviceFamily = deviceFamily ?: throw Util.missingProperty(
                "deviceFamily",
                "deviceFamily",
                reader,
            ),
            devices = devices ?: throw Util.missingProperty(
                "devices",
                "devices", reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        webDeviceFamilyModelImpl: WebDeviceFamilyModelImpl?,
    ) {
        if (webDeviceFamilyModelImpl == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("deviceFamily")
        stringAdapter.toJson(
            writer,
            webDeviceFamilyModelImpl.deviceFamily,
        )
        writer.name("devices")
        listAdapter.toJson(
            writer,
            webDeviceFamilyModelImpl.devices,
        )
        writer.endObject()
    }

    /**
     * Capacity 46 is 21 for the prefix, 24 for WebDeviceFamilyModelImpl and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
        append("WebDeviceFamilyModelImpl")
        append(')')
    }
}
