/*
 * Queries the Connect app's devices provider for rows with a matching part number and turns each
 * row into one SharedDeviceInfo per Bluetooth connection of a wanted type. getKnownDevices builds
 * a parameterised selection, walks the cursor and passes each row to readDevice. readDevice parses
 * the row's connection JSON and fills a builder per kept connection. The string helper turns
 * absent or null columns into null, and use closes the cursor once every row is read.
 */
package com.garmin.device.sharing.management.devices

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto
import com.garmin.device.sharing.management.dtos.DeviceConnectionInfoDto
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo

/**
 * Reads the devices that the Connect app shares through its devices content provider: one row a
 * device, with its Bluetooth connections as a JSON [DeviceConnectionInfoDto] in [Column.CONNECTION_INFO].
 * A missing app or provider gives a null cursor, and so no devices.
 */
class ContentProviderDeviceRetriever(context: Context) {
    private val contentResolver = context.contentResolver

    /**
     * The shared devices whose part number is one of [partNumbers], one entry per connection whose
     * type is in [connectionTypes] (1 low energy, 2 classic).
     */
    fun getKnownDevices(partNumbers: List<String>, connectionTypes: Set<Int>): List<SharedDeviceInfo> {
        // An empty part number list returns nothing without querying the provider.
        if (partNumbers.isEmpty()) {
            return emptyList()
        }
        // One placeholder per part number, bound through the selection arguments: ["A", "B"] gives
        // "partNumber IN (?,?)".
        val selection = "${Column.PART_NUMBER} IN (${partNumbers.joinToString(",") { "?" }})"
        val cursor = contentResolver.query(getDevicesUri(), null, selection, partNumbers.toTypedArray(), null)
            ?: return emptyList()
        return cursor.use {
            buildList {
                while (it.moveToNext()) {
                    addAll(it.readDevice(connectionTypes))
                }
            }
        }
    }

    private fun Cursor.readDevice(connectionTypes: Set<Int>): List<SharedDeviceInfo> {
        // A missing or null connection column leaves connectionInfo null, so the row yields no
        // entries.
        val connectionInfo = string(Column.CONNECTION_INFO)?.let {
            ConnectionInfoDto.GSON.fromJson(it, DeviceConnectionInfoDto::class.java)
        }
        // A connection with no type never matches the set of non-null ints and is dropped. A row
        // with two kept connections gives two entries that share the row's fields.
        return connectionInfo?.bluetoothConnections.orEmpty()
            .filter { it.connectionType?.connectionType in connectionTypes }
            .map { connection ->
                SharedDeviceInfo.Builder().apply {
                    // Unlike the string columns, a missing unit id column throws instead of
                    // falling back.
                    unitId = getLong(getColumnIndexOrThrow(Column.UNIT_ID))
                    displayName = string(Column.DISPLAY_NAME).orEmpty()
                    partNumber = string(Column.PART_NUMBER).orEmpty()
                    productDisplayName = string(Column.PRODUCT_DISPLAY_NAME).orEmpty()
                    productNumber = string(Column.PRODUCT_NUMBER).orEmpty()
                    // Software version stays nullable, while the other text fields default to
                    // empty.
                    softwareVersion = string(Column.SOFTWARE_VERSION)
                    imageUrl = string(Column.IMAGE_URL).orEmpty()
                    applicationKey = string(Column.APPLICATION_KEY).orEmpty()
                    macAddress = connection.macAddress
                    connectionType = connection.connectionType?.connectionType
                    setCapabilities(connection.capabilitiesBase64)
                    // Bonding keys are set only when the connection carries bonding info.
                    connection.bondingInfo?.let {
                        setGbleKeys(it.encryptionDiversifierBase64, it.randBase64, it.longTermKeyBase64)
                    }
                }.build()
            }
    }

    private fun Cursor.string(column: String): String? {
        val index = getColumnIndex(column)
        // getColumnIndex returns -1 for a column the cursor lacks.
        return if (index == -1 || isNull(index)) null else getString(index)
    }

    private fun getDevicesUri(): Uri {
        // Appends the devices path to the provider's base content URI.
        return Uri.withAppendedPath(Uri.parse(CONNECT_DEVICE_PROVIDER_URI), DEVICES_PATH)
    }

    /**
     * These names must match the provider's columns; PART_NUMBER serves both the selection and the
     * read.
     */
    object Column {
        const val UNIT_ID = "unitId"
        const val DISPLAY_NAME = "displayName"
        const val PART_NUMBER = "partNumber"
        const val PRODUCT_DISPLAY_NAME = "productDisplayName"
        const val PRODUCT_NUMBER = "productNumber"
        const val SOFTWARE_VERSION = "softwareVersion"
        const val IMAGE_URL = "imageUrl"
        const val APPLICATION_KEY = "applicationKey"
        const val CONNECTION_INFO = "connectionInfo"
    }

    companion object {
        private const val CONNECT_PACKAGE = "com.garmin.android.apps.connectmobile"
        const val CONNECT_DEVICE_PROVIDER_URI = "content://$CONNECT_PACKAGE.contentprovider.devices"
        const val DEVICES_PATH = "devices"
    }
}
