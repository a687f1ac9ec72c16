/*
 * Wraps a platform BLE scanner so that scan filters are applied in app code to each delivered
 * result, and so that exceptions from the platform start and stop calls are logged instead of
 * propagated. startScan wraps the caller's callback in a FilteredScanCallback, stores the pair
 * under lock, and starts an unfiltered scan with the wrapper. stopScan finds the wrapper through
 * the same caller callback and stops it.
 */
package bluetooth.compat

import com.garmin.gfdi.LogTagFormatter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.ArrayList
import java.util.IdentityHashMap

class CompatBluetoothLeScanner(private val scanner: BluetoothLeScanner) {
    private val lock = Any()
    /**
     * Keyed by object identity, so stopScan must get the very same callback instance that
     * startScan got; equal but distinct callbacks are separate entries.
     */
    private val callbackMap = IdentityHashMap<ScanCallback, FilteredScanCallback>()
    private val logger: Logger = LoggerFactory.getLogger(LogTagFormatter.buildTag("CompatBluetoothLeScanner", this, null))

    fun startScan(filters: List<ScanFilter>, settings: ScanSettings, scanCallback: ScanCallback) {
        val tempCallback = FilteredScanCallback(scanCallback, filters)

        synchronized(lock) {
            callbackMap[scanCallback] = tempCallback
        }

        try {
            // The scanner gets no filters; FilteredScanCallback applies them to the results.
            scanner.startScan(emptyList(), settings, tempCallback)
        } catch (ex: NullPointerException) {
            logger.warn("Suppressing NPE from Android stack", ex)

            // A failed start reaches the caller's own callback synchronously, on the calling
            // thread, rather than being thrown.
            scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
        } catch (ex: Exception) {
            logger.warn("Suppressing exception from Android stack", ex)

            scanCallback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
        }
    }

    fun stopScan(scanCallback: ScanCallback) {
        val tempCallback = synchronized(lock) {
            callbackMap.remove(scanCallback)
        }
        // A callback that was never started, or was already stopped, is ignored.
        if (tempCallback != null) {
            try {
                scanner.stopScan(tempCallback)
            } catch (ex: NullPointerException) {
                logger.warn("Suppressing NPE from Android stack", ex)
            } catch (ex: Exception) {
                logger.warn("Suppressing exception from Android stack", ex)
            }
        }
    }

    private class FilteredScanCallback(
        private val callback: ScanCallback,
        private val filters: List<ScanFilter>
    ) : ScanCallback() {
        private fun matchesFilters(result: ScanResult?): Boolean {
            // Results without a device or a scan record are dropped, even when there are no
            // filters.
            if (result?.device != null && result.scanRecord != null) {
                // An empty filter list accepts every complete result; otherwise one matching
                // filter is enough.
                if (this.filters.isEmpty()) {
                    return true
                }

                for (filter in this.filters) {
                    if (filter.matches(result)) {
                        return true
                    }
                }
            }

            return false
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            if (results == null) return

            val filteredResults: MutableList<ScanResult> = ArrayList()
            for (result in results) {
                if (this.matchesFilters(result)) {
                    filteredResults.add(result)
                }
            }

            // A batch that filtering leaves empty is not forwarded at all.
            if (!filteredResults.isEmpty()) {
                this.callback.onBatchScanResults(filteredResults)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            this.callback.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (this.matchesFilters(result)) {
                this.callback.onScanResult(callbackType, result)
            }
        }
    }
}
