/*
 * Runs an Android BLE scan and turns its raw results into discovered-device reports. onDeviceFound
 * stores the criteria and callback, then starts a scan using the criteria's native filters and
 * scan mode. If no scanner can be obtained, it reports a Bluetooth prerequisite failure instead.
 * Each scan result is handled in its own coroutine, which reads the current callback and criteria,
 * runs parseScanResultFunc, and forwards any non-null result to the callback. onScanComplete stops
 * the scan and clears the callback, so results still in flight are dropped.
 */
package com.garmin.device.discovery.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import app.logger.LoggerFacade
import bluetooth.compat.CompatBluetoothLeScanner
import ch.qos.logback.classic.Logger
import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.DiscoveryCallback
import com.garmin.device.discovery.DiscoveryFailure
import devicediscovery.DiscoveryCriteria
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class DiscoveryScanner(val parseScanResultFunc: (ScanResult, DiscoveryCriteria) -> DiscoveredDeviceInfo?) :
    DeviceScanner {

    companion object {
        private val logger: Logger = LoggerFacade.getLogger("DISC#DiscoveryScanner")
    }

    /**
     * SupervisorJob keeps one failing result coroutine from cancelling the scope, so later results
     * are still handled.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("DiscoveryScanner"))
    /**
     * Volatile because it is written on the caller's thread and read from coroutines on the
     * default dispatcher.
     */
    @Volatile
    private var criteria: DiscoveryCriteria? = null
    @Volatile
    private var callback: DiscoveryCallback? = null
    private val scannerCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            val error = DiscoveryFailure.fromOsErrorCode(errorCode)

            logger.error("onScanFailed: Error: $error - $errorCode")
            callback?.onFailure(error)
        }

        // Null results are ignored before any coroutine is launched.
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result == null) {
                return
            }

            // Parsing runs off the scanner's callback thread; each result gets its own coroutine.
            scope.launch(Dispatchers.Default) {
                // The callback is read inside the coroutine, so a result that arrives after
                // onScanComplete cleared it is dropped.
                val discoveryCallback = callback ?: return@launch
                val optCriteria = criteria ?: return@launch
                val discoInfo = parseScanResultFunc(result, optCriteria) ?: return@launch
                discoveryCallback.onDeviceFound(discoInfo)
            }
        }
    }

    private var scanner: CompatBluetoothLeScanner? = null

    override fun onDeviceFound(criteria: DiscoveryCriteria, callback: DiscoveryCallback) {
        logger.debug("startScan")
        // Criteria and callback are set before the scan starts, so the first results already see
        // them.
        this.criteria = criteria
        this.callback = callback
        val scanner = getOrCreateScanner()
        if (scanner != null) {
            scanner.startScan(
                criteria.nativeFilters,
                ScanSettings
                    .Builder()
                    .setScanMode(criteria.scanMode)
                    .build(),
                scannerCallback,
            )
        } else {
            callback.onFailure(DiscoveryFailure.DISCOVERY_PRE_REQS_NOT_MET_BT)
        }
    }

    override fun onScanComplete() {
        logger.debug("stopScan")
        // With no obtainable scanner nothing is stopped, but the callback is still cleared.
        getOrCreateScanner()?.stopScan(scannerCallback)
        this.callback = null
    }

    /**
     * Synchronized so that concurrent callers create at most one wrapper. A created wrapper is
     * cached, while a null result is not, so later calls retry the adapter.
     */
    @Synchronized
    fun getOrCreateScanner(): CompatBluetoothLeScanner? {
        if (scanner != null) {
            return scanner
        }
        val nativeScanner = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner
        if (nativeScanner != null) {
            scanner = bluetooth.compat.CompatBluetoothLeScanner(nativeScanner)
            return scanner
        }
        logger.warn("Unable to getScanner")
        return null
    }

}
