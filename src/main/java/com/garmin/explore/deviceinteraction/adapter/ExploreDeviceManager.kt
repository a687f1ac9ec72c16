/*
 * Declares how the app drives Explore devices: registering interaction listeners, connecting and
 * disconnecting, looking devices up by unit id, string or device type, forgetting, refreshing and
 * syncing them, file transfer and sending device data. Through DeviceStateSource it also serves
 * the connection events, the paired devices and the connected-unit streams. Some lookups come in a
 * suspending and a plain form, such as fetchDeviceInfo beside getDevice and getAllDevices beside
 * getKnownDevices.
 */
package com.garmin.explore.deviceinteraction.adapter

import android.content.Context

import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.filetransfer.firmware.model.FileTransferNotSupportedException
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.gfdi.DeviceInfo

import app.device.UnitId
import app.explore.DeviceInteractionListener
import app.explore.ExploreDevice

import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/**
 * This inherits every DeviceStateSource accessor.
 */
interface ExploreDeviceManager : DeviceStateSource {
    fun addListener(deviceInteractionListener: DeviceInteractionListener)

    suspend fun connectDevice(unitId: UnitId): DeviceInfo?

    fun disconnect()

    /**
     * Suspends, unlike getDevice, which returns the same ConnectedDeviceInfo type for a string at
     * once.
     */
    suspend fun fetchDeviceInfo(str: String): ConnectedDeviceInfo?

    fun filterDevices(list: List<UnitId>): List<ExploreDevice>

    /**
     * Suspends and returns a set, where getKnownDevices gives the same element type without
     * suspending.
     */
    suspend fun getAllDevices(): Set<ExploreDevice>

    fun getDevice(str: String): ConnectedDeviceInfo?

    fun getDevicesByType(garminDeviceType: GarminDeviceType): List<ExploreDevice>

    fun getKnownDevices(): Set<ExploreDevice>

    fun getPairedAddresses(): Set<UnitId>

    fun isPaired(str: String): Boolean

    fun isSupported(deviceProfile: DeviceProfile): Boolean

    suspend fun loadDeviceByAddress(str: String): ExploreDevice?

    /** Forgets the unit's device (its addresses, stored records and pairing). */
    suspend fun forgetDeviceByUnitId(unitId: UnitId)

    fun clearListeners()

    /**
     * A coroutine Flow for one unit, where observeConnectedDevices is an Rx Observable of the
     * whole set.
     */
    fun observeDevice(unitId: UnitId): Flow<Boolean>

    /** The unit ids of the connected devices, again on each change. */
    fun observeConnectedDevices(): Observable<Set<UnitId>>

    suspend fun refreshDevices(z: Boolean)

    fun removeListener(deviceInteractionListener: DeviceInteractionListener)

    /**
     * Callers must handle FileTransferNotSupportedException.
     */
    @Throws(FileTransferNotSupportedException::class)
    suspend fun requestFileTransfer(info: DeviceInfo, allowLinkEvents: Boolean)

    fun reset()

    suspend fun syncDevices(unitId: UnitId, z: Boolean)

    suspend fun sendDeviceData(str: String, bArr: ByteArray, bArr2: ByteArray, bArr3: ByteArray)

    fun setProfile(deviceProfile: DeviceProfile)

    fun updateDeviceInfo(deviceInfoDTO: DeviceInfoDTO)

    /**
     * Takes an Android Context, which none of the other members do.
     */
    fun init2(context: Context)
}
