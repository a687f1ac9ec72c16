/*
 * Holds the app context, pairing delegate, device manager, DAOs, remote GDI holder and server
 * delegate, and hands the relevant ones to each pairing object it creates. newDeviceOperation
 * builds a PairingController for a known device DTO, and createBtcPairingOperation builds a
 * BtcPairingOperation with the expected part numbers.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.content.Context
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.DeviceDTO
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager

/**
 * deviceDao and gcmCacheDevicesDao are separate parameters of the same type, so a caller may pass
 * one DAO for both or two different ones.
 */
class PairingOperationFactory(
    val context: Context, val
    pairingDataDelegate: ExplorePairingDelegate,
    val deviceManager: ExploreDeviceManager,
    val deviceDao: GcmCacheDevicesDao,
    val remoteGdiHolder: RemoteGdiHolder,
    val retrofitServerDelegate: PairingRetrofitServerDelegate,
    val gcmCacheDevicesDao: GcmCacheDevicesDao
) {

    /**
     * Each call returns a new controller bound to the given listener. It uses
     * retrofitServerDelegate and gcmCacheDevicesDao, but not deviceDao or remoteGdiHolder.
     */
    fun newDeviceOperation(deviceDto: DeviceDTO, listener: PairingListener): PairingController {
        return PairingController(
            appContext = context,
            diPairingRetrofitServerDelegate = retrofitServerDelegate,
            gcmCacheDevicesDao = gcmCacheDevicesDao,
            deviceDto = deviceDto,
            deviceManager = deviceManager,
            pairingDataDelegate = pairingDataDelegate,
            listener = listener
        )
    }

    fun createBtcPairingOperation(
        listener: PairingListener,
        expectedPartNumbers: List<String>
    ): BtcPairingOperation {
        // This operation gets deviceDao rather than gcmCacheDevicesDao, plus remoteGdiHolder,
        // which the controller does not receive.
        return BtcPairingOperation(
            appContext = context,
            pairingDataDelegate = pairingDataDelegate,
            deviceManager = deviceManager,
            deviceDao = deviceDao,
            listener = listener,
            expectedPartNumbers = expectedPartNumbers,
            remoteGdiHolder = remoteGdiHolder
        )
    }

}
