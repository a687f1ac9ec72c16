/*
 * Runs BLE pairing for devices the scanner reports, acting as the scan callback. Each scanned
 * device first tears down any earlier run, then is checked for handshake options by its product
 * number. A pairable device gets a PairingState, reused while its MAC address still matches, and a
 * setup strategy chosen by product number, which is started and then executed. Setup results come
 * back through an anonymous PairingCallback that updates the in-progress flag and forwards to the
 * listener. A passkey step leaves a PasskeyResponseListener behind for onScanError to answer, and
 * every error path goes through abortWithError, which cleans up before reporting.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceDTO
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent
import com.garmin.device.pairing.setup.SetupStarter
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import logging.Logger
import app.pairing2.PairingCallback
import app.pairing2.PasskeyResponseListener
import app.pairing2.SetupProgressCallback

/**
 * Runs the pairing setup for a scanned BLE device and reports its progress to the listener.
 */
class PairingController(
    private var appContext: Context,
    private val diPairingRetrofitServerDelegate: PairingRetrofitServerDelegate,
    private val gcmCacheDevicesDao: GcmCacheDevicesDao,
    private val deviceDto: DeviceDTO,
    private val deviceManager: ExploreDeviceManager,
    val pairingDataDelegate: ExplorePairingDelegate,
    val listener: PairingListener) : BlePairingCallback
{
    companion object
    {
        private const val PAIRING_OPERATION_TAG = "Pairing Operation#"
    }

    // Current setup run, replaced for each pairable scanned device and cancelled and cleared by
    // cleanup.
    var setupStrategy: SetupStarter? = null
    // Survives cleanup, so a state for the same MAC address carries over to the next scan of that
    // device.
    private var pairingState: PairingState? = null
    // Set by a passkey step, then either answered once by onScanError or dropped when pairing
    // starts.
    private var pairingCallback: PasskeyResponseListener? = null

    override fun onScanStarted()
    {
        //Cancel pairing
        setupStrategy?.cancel(true)
    }

    override fun onDeviceFound(device: BluetoothDevice)
    {
    }

    @Throws(IllegalAccessException::class)
    override fun onBleDeviceScanned(device: BleScannedDevice)
    {
        // Ensure we clean up before doing anything else...
        cleanup()

        // Product numbers missing from the lookup map to NONE, and the handshake check below
        // decides whether pairing goes ahead.
        val deviceType: GarminDeviceType = GarminDeviceType.lookupByProductNumber.get(
            device.productNumber
        ) ?: GarminDeviceType.NONE

        if(deviceType.handshakeOptions == null)
        {
            // This device was not treated as pairable
            return
        }

        pairingDataDelegate.updatePairingInProgress(true)

        // A known state is reused unless its MAC address differs from the scanned device
        if(pairingState == null || (pairingState?.macAddress != null
            && !pairingState?.macAddress.equals(device.macAddress)))
        {
            // A kept state with a null MAC address is also reused, while a state for MAC A is
            // replaced when MAC B is scanned.
            pairingState = PairingState(device)
        }

        pairingState?.scannedDevice = device

        try
        {
            // Product numbers listed as primary use the legacy setup, and all others use the
            // server-backed setup with the cache DAO.
            setupStrategy = when(GcmCacheDevicesDao.primaryProductIds.contains(device.productNumber))
            {
                true -> ExploreLegacyPairingSetup()
                false -> ExplorePairingSetup(diPairingRetrofitServerDelegate, gcmCacheDevicesDao)
            }
            // start runs inside the try and execute after it, so a failure while creating or
            // starting is reported as OTHER_FATAL and nothing is executed.
            setupStrategy?.start(pairingState,
                appContext,
                createProgressListener(),
                createSetupCallback())
        }
        catch (e: Exception)
        {
            Logger.tag(PAIRING_OPERATION_TAG).error(e,"Pairing failed(Can't setup the strategy for device.)")
            abortWithError(
                PairingException(SetupFailureType.OTHER_FATAL, e.message))
            return
        }
        setupStrategy?.execute()
    }

    override fun cleanup()
    {
        // The in-progress flag is cleared even when no run exists.
        pairingDataDelegate.updatePairingInProgress(false)

        if(setupStrategy!= null)
        {
            setupStrategy?.cancel(true)
            setupStrategy = null
        }

    }

    override fun onScanError(failureResaon: String?)
    {
        if(pairingCallback != null)
        {
            // A pending passkey listener receives the failure reason as its entered value, and
            // only once.
            pairingCallback?.onPasskeyEntered(failureResaon)
            pairingCallback = null
        }
    }

    private fun createProgressListener(): SetupProgressCallback
    {
        return ProgressListener()
    }

    private fun createSetupCallback(): PairingCallback
    {
        return object : PairingCallback
        {
            override fun onPairingStarted()
            {
                // Reaching the start of pairing is reported to the listener as completion and
                // drops any pending passkey listener.
                listener.onPairingComplete()
                pairingCallback = null
            }

            override fun onPairingError(e: PairingException)
            {
                pairingDataDelegate.updatePairingInProgress(false)
                abortWithError(e)
            }

            override fun onPairingStateChanged(b: Boolean)
            {
                // Any state change clears the in-progress flag and passes the current device info,
                // which can be null, to the listener.
                pairingDataDelegate.updatePairingInProgress(false)
                listener.onDeviceInfo(pairingState?.deviceInfo)
            }

            override fun onPairingFinished()
            {
            }

            override fun onPairingCancelled()
            {
            }

            override fun onPairingStep(passkeyVal: Int, callback: PasskeyResponseListener)
            {
                // The passkey listener is kept for onScanError to answer, and the listener is
                // given only the number.
                pairingCallback= callback
                listener.onPairingProgress(passkeyVal)
            }
        }
    }

    private fun abortWithError(e: PairingException)
    {
        // Cleanup runs before reporting, so by the time the listener hears of the error the run is
        // cancelled and the flag is cleared.
        cleanup()
        listener.onPairingError(e)
    }

    private class ProgressListener: SetupProgressCallback
    {
        override fun onProgress(bytesWritten: Long, totalBytesToBeWritten: Long)
        {
            super.onProgress(bytesWritten, totalBytesToBeWritten)
        }

        override fun onEvent(eventType: DeviceSetupProgressEvent)
        {
            // Every progress event is routed to onFailure, which only logs it under the pairing
            // tag.
            onFailure(eventType,null,null)
        }

        override fun onDataReceived(bytesReceived: Long)
        {
        }

        override fun onDeviceBonded(device: BluetoothDevice)
        {
        }

        override fun onDeviceUnbonded(device: BluetoothDevice)
        {}

        override fun onFailure(eventType: DeviceSetupProgressEvent,
                               setupFailureType: SetupFailureType?,
                               s: String?)
        {
           Logger.tag(PAIRING_OPERATION_TAG).log("%s",eventType)
        }
    }
}
