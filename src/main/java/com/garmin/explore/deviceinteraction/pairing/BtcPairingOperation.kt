/*
 * Pairs a Bluetooth Classic device found by a scan. The found device goes to a setup strategy, and
 * that strategy's callback reports setup results and errors back into this class. When setup
 * finishes, the device info is stored and its product number is checked against the expected list;
 * a later pairing-state change reports success to the listener. A pairing error, or a new scan
 * starting, marks the remote pairing and wizard milestones as failed, deletes the cached device
 * record, cancels the strategy and clears the in-progress flag. deviceInfo stays null until setup
 * finishes, so before then the milestone updates and cache deletion are skipped.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.bluetooth.BluetoothDevice
import android.content.Context

import com.garmin.android.deviceinterface.Milestone
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.BluetoothClassicDeviceStrategy
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.toUnitId
import com.garmin.explore.deviceinteraction.valueOrUnit
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import app.pairing2.DeviceSetupCallback
import analytics.AnalyticsDevice

import kotlinx.coroutines.runBlocking

class BtcPairingOperation(
    appContext: Context,
    private val pairingDataDelegate: ExplorePairingDelegate ,
    private val deviceManager: ExploreDeviceManager,
    private val deviceDao: GcmCacheDevicesDao,
    private val listener: PairingListener,
    private val expectedPartNumbers: List<String>,
    private val remoteGdiHolder: RemoteGdiHolder
): BlePairingCallback {
    /**
     * Set only in onSetupFinished and never cleared by cleanup, so later success or failure
     * handling refers to the last device whose setup finished.
     */
    private var deviceInfo: DeviceInfoDTO? = null
    /**
     * Set in onDeviceFound and cleared in cleanup.
     */
    private var device: BluetoothDevice? = null

    /**
     * Built during construction, so the setup callback exists before any scan event can arrive;
     * that callback writes into this instance's fields.
     */
    private val classicDeviceStrategy = BluetoothClassicDeviceStrategy.create3(appContext, createSetupCallback())


    /**
     * The in-progress flag is raised before setup starts, so it is already true while the strategy
     * works on the device.
     */
    override fun onDeviceFound(device: BluetoothDevice) {
        this.device = device
        pairingDataDelegate.updatePairingInProgress(true)
        classicDeviceStrategy.startWithDevice(device,null)
    }

    /**
     * A new scan starting is treated as abandoning the current attempt, so the same teardown as a
     * setup failure runs here.
     */
    override fun onScanStarted() {
        deviceInfo?.macAddress?.let {
            remoteGdiHolder.setPairingState(it, Milestone.FINISHED_WITH_FAILURE).valueOrUnit()
            remoteGdiHolder.setWizardState(it, Milestone.FINISHED_WITH_FAILURE).valueOrUnit()
        }
        classicDeviceStrategy.cancel(true)
        if (deviceInfo != null) {
            // runBlocking holds the calling thread until the record is deleted, so
            // deviceManager.reset runs only after the cache no longer holds the device.
            runBlocking {
                deviceDao.deleteDeviceSuspend(deviceInfo!!.toUnitId())
            }
            deviceManager.reset()
        }
        // cleanup cancels the strategy again and clears the flag; the listener is not notified on
        // this path.
        cleanup()
    }

    override fun onBleDeviceScanned(device: BleScannedDevice) {}

    /**
     * Shared teardown for onScanStarted and setupFailed; it leaves deviceInfo and the listener
     * untouched.
     */
    override fun cleanup() {
        pairingDataDelegate.updatePairingInProgress(false)
        classicDeviceStrategy.cancel(true)
        device = null
    }

    override fun onScanError(errorMessage: String?) {}

    fun createSetupCallback(): DeviceSetupCallback {
        return object : DeviceSetupCallback {
            override fun onDeviceBonded(device: BluetoothDevice) {}

            override fun onPairingError(e: PairingException) {
                setupFailed(e)
            }

            override fun onFailure(eventType: DeviceSetupProgressEvent,  failureType: SetupFailureType?,  reason: String?){
                // No action is taken for any setup event
                when(eventType){
                    DeviceSetupProgressEvent.AUTHENTICATING,
                    DeviceSetupProgressEvent.AUTHENTICATED,
                    DeviceSetupProgressEvent.CONNECTING_SUCCESS,
                    DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML_SUCCESS,
                    DeviceSetupProgressEvent.REGISTERING_DEVICE_SUCCESS,
                    DeviceSetupProgressEvent.AUTHENTICATION_FAILURE,
                    DeviceSetupProgressEvent.CONNECTING,
                    DeviceSetupProgressEvent.CONNECTING_TIMEOUT,
                    DeviceSetupProgressEvent.CONNECTING_FAILURE,
                    DeviceSetupProgressEvent.CONNECTING_FAILURE_BAD_BLUETOOTH_STATE,
                    DeviceSetupProgressEvent.DISCONNECTED,
                    DeviceSetupProgressEvent.CHECKING_DEVICE_REGISTRATION_STATUS,
                    DeviceSetupProgressEvent.CHECKING_DEVICE_REGISTRATION_STATUS_FAILURE,
                    DeviceSetupProgressEvent.CHECKING_DEVICE_REGISTRATION_STATUS_SUCCESS,
                    DeviceSetupProgressEvent.SENDING_DEVICE_RESET_COMMAND,
                    DeviceSetupProgressEvent.SENDING_DEVICE_RESET_COMMAND_FAILURE,
                    DeviceSetupProgressEvent.SENDING_DEVICE_RESET_COMMAND_SUCCESS,
                    DeviceSetupProgressEvent.RESETTING_DEVICE,
                    DeviceSetupProgressEvent.DISCONNECTING,
                    DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML,
                    DeviceSetupProgressEvent.RETRIEVING_GARMIN_DEVICE_XML_FAILURE,
                    DeviceSetupProgressEvent.REGISTERING_DEVICE,
                    DeviceSetupProgressEvent.REGISTERING_DEVICE_FAILURE,
                    DeviceSetupProgressEvent.CHECKING_FOR_FIRMWARE_UPDATE,
                    DeviceSetupProgressEvent.CHECKING_FOR_FIRMWARE_UPDATE_FAILURE,
                    DeviceSetupProgressEvent.CHECKING_FOR_FIRMWARE_UPDATE_SUCCESS,
                    DeviceSetupProgressEvent.SYNC_STARTED,
                    DeviceSetupProgressEvent.SYNC_UPLOAD_PREPARED,
                    DeviceSetupProgressEvent.SYNC_DOWNLOAD_PREPARED,
                    DeviceSetupProgressEvent.SYNC_DOWNLOAD_SOFTWARE_UPDATE_SENDING,
                    DeviceSetupProgressEvent.SYNC_DOWNLOAD_SOFTWARE_UPDATE_SENDING_FAILURE,
                    DeviceSetupProgressEvent.SYNC_DOWNLOAD_SOFTWARE_UPDATE_SENDING_SUCCESS,
                    DeviceSetupProgressEvent.SYNC_FINISHED,
                    DeviceSetupProgressEvent.SYNC_FAILED,
                    DeviceSetupProgressEvent.SAVED_DEVICE_TO_LOCAL_DATABASE,
                    DeviceSetupProgressEvent.COMPLETE,
                    DeviceSetupProgressEvent.INVALID -> {}
                    else -> {}
                }


            }



            override fun onDeviceUnbonded(device: BluetoothDevice) {}

            /**
             * The pairing argument is not read, so every state change, true or false, calls
             * onPairingSucceeded.
             */
            override fun onPairingStateChanged(pairing: Boolean) {
                onPairingSucceeded()
            }

            override fun onSetupFinished(deviceInfoDTO: DeviceInfoDTO, device: AnalyticsDevice?) {
                this@BtcPairingOperation.deviceInfo = deviceInfoDTO
                val partNumberString = deviceInfo?.productNumber?.toString()
                // An empty expected list accepts any product.
                if (expectedPartNumbers.isEmpty()) return

                for (expectedPN in expectedPartNumbers) {
                    // The comparison ignores case, so a product number that prints as "ABC"
                    // matches an expected "abc". If productNumber is null, the string is null and
                    // nothing matches.
                    if (expectedPN.equals(partNumberString, true)) return
                }
                // Reached only when no expected entry matches. The listener receives the
                // mismatched string, which may be null, and setup is not cancelled here.
                listener.onPairingMessage(partNumberString)
            }

            override fun onDataReceived(dataSize: Long) {}
        }
    }

    /**
     * Only the pairing milestone is set to success; the wizard state is left alone. The listener
     * receives deviceInfo, which is null if setup has not finished.
     */
    fun onPairingSucceeded() {
        deviceInfo?.macAddress?.let {
            remoteGdiHolder.setPairingState(
                it,
                Milestone.FINISHED_WITH_SUCCESS
            ).valueOrUnit()
        }
        pairingDataDelegate.updatePairingInProgress(false)
        listener.onDeviceInfo(deviceInfo)
    }

    /**
     * The listener is told last, so by then the milestones, cache record, strategy and in-progress
     * flag have all been settled.
     */
    private fun setupFailed(error: PairingException) {
        deviceInfo?.macAddress?.let {
            remoteGdiHolder.setPairingState( it, Milestone.FINISHED_WITH_FAILURE).valueOrUnit()
            remoteGdiHolder.setWizardState(it, Milestone.FINISHED_WITH_FAILURE).valueOrUnit()
        }
        // Unlike onScanStarted, this path does not call deviceManager.reset after the deletion.
        if (deviceInfo != null) runBlocking { deviceDao.deleteDeviceSuspend(deviceInfo!!.toUnitId())}
        cleanup()
        listener.onPairingError(error)
    }
}
