package com.garmin.device.discovery

import android.content.Context
import com.garmin.device.discovery.probe.DeviceProber
import com.garmin.device.discovery.scan.DeviceScanner
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import devicediscovery.DiscoveryCriteria

/**
 * A manager for starting and stopping discovery scans.
 *
 * It manages scans and provides live results.
 */
class DiscoveryManager(
    private val scannerFactory: (criteria: DiscoveryCriteria) -> DeviceScanner,
    private val probeFactory: (() -> DeviceProber?)?
) : DiscoveredDeviceProvider {

    /**
     * Provides the devices discovered by the active discovery, or an empty list if
     * there is none.
     *
     * @param filterBonded set if only unbonded devices should be reported
     *
     * @return List of devices found by most recent discovery
     */
    override fun getDiscoveredDevices(filterBonded: Boolean, comparator: Comparator<DiscoveredDeviceInfo>): List<DiscoveredDeviceInfo> {
        // Empty only before the first start. stopDiscovery keeps activeCheck, so the last results
        // stay readable after stopping.
        synchronized(lock) {
            return activeCheck?.getDiscoveredDevices(filterBonded, comparator) ?: emptyList()
        }
    }

    /**
     * Activates discovery for a given `DiscoveryCriteria` and stops any ongoing discovery.
     *
     * @param timeout timeout passed to the discovery check, 0 by default.
     * @param criteria criteria to use.
     * @param callback callback.
     * @param context optional context passed to the discovery check.
     */
    fun startDiscovery(criteria: DiscoveryCriteria, callback: DiscoveryCallback, timeout: Int = 0, context: Context? = null) {
        synchronized(lock) {
            // The lock is held through this nested call; monitors are reentrant. The old check is
            // stopped before its replacement is created.
            stopDiscovery();

            logger.debug("startDiscovery");
            val scanner = scannerFactory(criteria)
            // With no probeFactory, the check gets a null prober.
            val prober = probeFactory?.let { it.invoke() }
            activeCheck = ActiveDiscoveryCheck(scanner, callback, context, criteria, timeout, prober)
        }
    }

    /**
     * Stops any active discovery.
     */
    fun stopDiscovery() {
        synchronized(lock) {
            activeCheck?.let {
                it.stopDiscovery()
            }
        }
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger("DISC#DiscoveryManager")

        /**
         * The timeout for the internal Ble scanner
         */
        var scanTimeoutMillis: Long = 5_000

        /**
         * How long probing of bonded devices waits after discovery starts; 0 probes at once
         */
        var probeDelayMillis: Long = 0
    }

    /**
     * Guards activeCheck. Every public method synchronizes on it.
     */
    private val lock = Object()
    private var activeCheck: ActiveDiscoveryCheck? = null
}
