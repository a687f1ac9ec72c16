/*
 * Converts between JSON objects and ConnectDevicesListImpl, which holds a device count and a list
 * of ConnectDeviceImpl. fromJson reads keys in any order into local nullables and builds the
 * instance only after endObject, so both keys must be present and non-null. toJson writes the two
 * keys in a fixed order.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConnectDevicesListImplJsonAdapter(moshi: Moshi) :
    JsonAdapter<ConnectDevicesListImpl>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is numOfDevices and 1 is
     * devices.
     */
    private val options: Options = Options.of("numOfDevices", "devices")
    private val numOfDevicesAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "numOfDevices")
    /**
     * Requested as a parameterized java.util.List of ConnectDeviceImpl, so Moshi reads each
     * element with whatever adapter it supplies for that class.
     */
    private val devicesAdapter: JsonAdapter<List<ConnectDeviceImpl>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ConnectDeviceImpl::class.java
            ),
            emptySet(),
            "devices"
        )

    override fun fromJson(reader: JsonReader): ConnectDevicesListImpl {
        reader.beginObject()
        var numOfDevices: Int? = null
        var devices: List<ConnectDeviceImpl>? = null
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    numOfDevices = numOfDevicesAdapter.fromJson(reader)
                    if (numOfDevices == null) {
                        throw Util.unexpectedNull(
                            "numOfDevices", "numOfDevices",
                            reader
                        )
                    }
                }

                1 -> {
                    devices = devicesAdapter.fromJson(reader)
                    if (devices == null) {
                        throw Util.unexpectedNull(
                            "devices", "devices", reader
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the value unread, so the value is skipped too and the
                    // reader stays on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here, so it raises the missing-property
        // exception rather than taking a default.
        return ConnectDevicesListImpl(
            numOfDevices ?: throw Util.missingProperty("numOfDevices", "numOfDevices", reader),
            devices ?: throw Util.missingProperty("devices", "devices", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConnectDevicesListImpl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("numOfDevices")
        numOfDevicesAdapter.toJson(writer, value_.numOfDevices)
        writer.name("devices")
        devicesAdapter.toJson(writer, value_.devices)
        writer.endObject()
    }

    /**
     * The capacity 44 is the length of the finished text: 21 for the prefix, 22 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(44)
            .append("GeneratedJsonAdapter(").append("ConnectDevicesListImpl").append(')')
            .toString()
    }
}
