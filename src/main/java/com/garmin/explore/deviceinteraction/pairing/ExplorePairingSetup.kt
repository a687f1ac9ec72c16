/*
 * Builds the ordered step list for a BLE setup that ends by registering the device with the server
 * and then updating its Bluetooth connection info. It keeps the server delegate and the device
 * cache DAO passed in, and gives them to the registration operation, which it builds from the
 * inherited setup state.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.device.pairing.setup.BleSetupStrategy
import com.garmin.device.pairing.setup.operations.DeviceDtoOperation
import com.garmin.device.pairing.setup.operations.PairingSetupOperation

class ExplorePairingSetup(
    val diPairingRetrofitServerDelegate: PairingRetrofitServerDelegate,
    val gcmCacheDevicesDao: GcmCacheDevicesDao,
) : BleSetupStrategy() {

    /**
     * Reads the inherited context, pairingState and progressListener at call time, so each call
     * builds a new operation from their current values.
     */
    fun createDeviceRegisterOperation() =
        DeviceInteractionRegisterOperation(
            context = context,
            pairingState = pairingState,
            callback = progressListener,
            diPairingRetrofitServerDelegate = diPairingRetrofitServerDelegate,
            gcmCacheDevicesDao = gcmCacheDevicesDao
        )

    /**
     * Like the register operation, this is built fresh from the inherited context, pairing state
     * and progress listener on each call, and the listener is passed as the handler.
     */
    fun createBluetoothConnectionInfoOperation() =
        ExploreUpdateBluetoothConnectionInfoOperation(
            context = context,
            pairingState = pairingState,
            handler = progressListener
        )

    override fun getSetupSteps(): List<PairingSetupOperation> {
        val primaryRegistration = createPrimaryOperation()
        val setDeviceDto = DeviceDtoOperation(
            context,
            pairingState,
            progressListener,
            pairingLogSink
        )
        // Unlike the legacy setup, this adds a step operation between the DTO step and the
        // inherited operations.
        val waitingOperation = createStepOperation()
        val operations = getOperations()
        val waiting2Operation = createFinalOperation()
        val serverDelegate = createDeviceRegisterOperation()
        val bluetoothInfo = createBluetoothConnectionInfoOperation()

        // The order is primary registration, device DTO, step operation, inherited operations,
        // final operation, server registration, then Bluetooth info, so both server registration
        // and the Bluetooth info update are listed after the final operation.
        return listOf(primaryRegistration, setDeviceDto, waitingOperation) + operations + listOf(
            waiting2Operation,
            serverDelegate,
            bluetoothInfo
        )
    }
}
