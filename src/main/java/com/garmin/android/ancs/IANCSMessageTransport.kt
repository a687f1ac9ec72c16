package com.garmin.android.ancs

/** Carries the serialized notification messages to a device, by its MAC address. */
interface IANCSMessageTransport {
    fun sendGncsDataSource(payload: ByteArray, deviceMacAddress: String)
    fun sendGncsNotificationSource(payload: ByteArray, deviceMacAddress: String)
}
