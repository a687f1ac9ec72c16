/*
 * Runs one device discovery session: it registers itself with a criteria filter engine and a
 * scanner, optionally probes already bonded devices, and arms an optional timeout. The scanner and
 * the probe manager both receive this instance as their listener, and each found device is passed
 * to the engine in the background. Devices the engine accepts come back through onDeviceAccepted
 * and are forwarded to the callback on the main dispatcher. A failure, including the timeout,
 * stops the session and is then reported to the callback. Results flow only while both the atomic
 * running flag and the engine's running state hold.
 */
package com.garmin.device.discovery

import android.content.Context
import com.garmin.device.discovery.probe.DeviceProber
import com.garmin.device.discovery.probe.DiscoveryProbeManager
import com.garmin.device.discovery.scan.DeviceScanner
import devicediscovery.CriteriaFilterer
import devicediscovery.DiscoveryCriteria
import devicediscovery.ScanListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ActiveDiscovery scans for devices matching a given criteria
 */
internal class ActiveDiscoveryCheck private constructor(
    private val engine: CriteriaFilterer,
    private val scanner: DeviceScanner,
    private val callback: DiscoveryCallback,
    context: Context?,
    criteria: DiscoveryCriteria,
    timeoutSeconds: Int,
    private val probeSettings: DeviceProber?
) : DiscoveryCallback, ScanListener, DiscoveredDeviceProvider {

    constructor(
        scanner: DeviceScanner,
        callback: DiscoveryCallback,
        context: Context?,
        criteria: DiscoveryCriteria,
        timeoutSeconds: Int,
        probeSettings: DeviceProber?
    ) : this(CriteriaFilterer(), scanner, callback, context, criteria, timeoutSeconds, probeSettings)

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineName("ActiveDiscoveryCheck"))
    private val probeManager: DiscoveryProbeManager?
    private val running = AtomicBoolean(true)
    private val job: Job?

    init {
        // Register this instance to receive the devices matching the criteria
        engine.start2(criteria, this)

        // Start the scanner with the criteria
        scanner.onDeviceFound(criteria, this)

        // Probing
        if (probeSettings != null) {
            // Assigned in both branches because it is a val; it is non-null only when
            // probeSettings is non-null, which startProbing checks before probing.
            probeManager = DiscoveryProbeManager.getInstance(context)
            startProbing(criteria.getExcludedMacAddresses())
        } else {
            probeManager = null
        }

        // Start timeout if requested
        job = if (timeoutSeconds > 0) {
            scope.launch(Dispatchers.Default) {
                delay(timeoutSeconds * 1000L)
                onFailure(DiscoveryFailure.DISCOVERY_TIMEOUT)
            }
        } else {
            null
        }
    }

    override fun getDiscoveredDevices(
        includeHidden: Boolean,
        comparator: java.util.Comparator<DiscoveredDeviceInfo>
    ): List<DiscoveredDeviceInfo> {
        return engine.getDiscoveredDevices(includeHidden, comparator)
    }

    override fun onFailure(failure: DiscoveryFailure) {
        LOG.warn("onDiscoveryFailed $failure")
        // When the timer triggers, discovery may already be stopped
        if (!isDiscoveryActive()) return

        // Stopping before the dispatch makes onDeviceAccepted drop any device accepted after the
        // failure.
        stopDiscovery()
        scope.launch(Dispatchers.Main) {
            // A timeout reaches the callback only when the callback reports itself inactive; every
            // other failure is always delivered.
            if (failure != DiscoveryFailure.DISCOVERY_TIMEOUT || !callback.isActive()) {
                callback.onFailure(failure)
            }
        }
    }

    override fun onDeviceFound(device: DiscoveredDeviceInfo) {
        // Probe completion and filtering run off the main thread, and the engine reports accepted
        // devices back through onDeviceAccepted.
        scope.launch(Dispatchers.Default) {
            probeManager?.completeProbe(device, probeSettings)
            engine.onDeviceFound(device)
        }
    }

    override fun onDeviceAccepted(device: DiscoveredDeviceInfo) {
        if (!isDiscoveryActive()) return

        scope.launch(Dispatchers.Main) {
            callback.onDeviceFound(device)
        }
    }

    fun isDiscoveryActive(): Boolean = running.get() && engine.isRunning()

    /**
     * Probes for desired devices that are already bonded.
     * @param excludedMacAddresses the MAC addresses to exclude from probing
     */
    fun startProbing(excludedMacAddresses: Collection<String>) {
        if (probeSettings == null || probeManager == null) return

        // With a positive delay, probing also skips devices the scan found during the wait. For
        // example, with A excluded and B found during the delay, probing skips both A and B. With
        // no delay, probing starts at once using only the given exclusions.
        val probeDelayMillis = DiscoveryManager.probeDelayMillis
        if (probeDelayMillis > 0) {
            scope.launch {
                // Copies the addresses into a new set so the caller's collection is never changed.
                val updatedExcludeMac = excludedMacAddresses.toHashSet()
                delay(probeDelayMillis)

                // Exclude devices already found during the delay
                // so they do not appear again via probing
                val probeDelayedDevices = engine.getDiscoveredDevices(false)
                updatedExcludeMac.addAll(probeDelayedDevices.map { it.macAddress })
                // Discovery may have stopped while the delay was running.
                if (engine.isRunning()) {
                    probeManager.probeBondedDevices(updatedExcludeMac, probeSettings, this@ActiveDiscoveryCheck)
                } else {
                    LOG.debug("Skip probing since discovery stopped")
                }
            }
        } else {
            probeManager.probeBondedDevices(excludedMacAddresses, probeSettings, this)
        }
    }

    fun stopDiscovery() {
        if (running.compareAndSet(true, false)) {
            job?.cancel()
            // The engine may already have stopped. Stopping the engine, clearing the probe
            // listener and completing the scan all happen only while the engine is still running.
            if (engine.isRunning()) {
                LOG.debug("stopDiscovery")
                engine.stop2()
                probeManager?.clearListener()
                scanner.onScanComplete()
            }
        }
    }

    companion object {
        private val LOG = DiscoveryManager.logger
    }
}
