/*
 * Tracks, per Bluetooth address, whether a bonded device has been probed and what the probe found,
 * keeping results in a map and mirroring them to SharedPreferences so they survive restarts.
 * startProbing, or probeBondedDevices, which filters the adapter's bonded list first, marks each
 * address that needs work as in progress. It reports devices already known to the listener at once
 * and launches a coroutine that hands the rest to the DeviceProber. Each probe answers through a
 * ProbeSession, which records the outcome under the shared lock and forwards found devices to the
 * current listener.
 */
package com.garmin.device.discovery.probe

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.DiscoveryCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A factory returning null disables both loading and saving of cached results.
 */
class DiscoveryProbeManager(
    private val sharedPrefsFactory: (name: String) -> SharedPreferences?,
    coroutineContext: CoroutineContext = Dispatchers.IO,
    private val currentMillis: () -> Long = { System.currentTimeMillis() },
    private val deviceFromJson: (String) -> DiscoveredDevice? = DiscoveredDevice.Companion::fromJson,
) {

    // A null context makes the factory return null, so nothing is persisted.
    constructor(appContext: Context?) : this({ appContext?.getSharedPreferences(it, Context.MODE_PRIVATE) })

    companion object {
        private val LOG = LoggerFactory.getLogger("DISC#DiscoveryProbeManager")
        private var instance: DiscoveryProbeManager? = null

        // The first created instance is cached; later calls return it and ignore their context
        // argument.
        fun getInstance(context: Context?): DiscoveryProbeManager {
            return instance.takeIf { it != null } ?: DiscoveryProbeManager(context?.applicationContext).also {
                instance = it
            }
        }
    }

    // SupervisorJob keeps one failed probe coroutine from cancelling the scope, so later
    // startProbing calls can still launch.
    private val scope =
        CoroutineScope(coroutineContext + SupervisorJob() + CoroutineName("DiscoveryProbeManager"))
    // The factory is first called when the init block reads prefss.
    private val prefs =
        lazy { sharedPrefsFactory("prefs_probe") }

    // Declaration order matters: startProbing sorts by ordinal, so GARMIN entries are probed first
    // and NON_GARMIN last.
    enum class ProbeResultStatus {
        GARMIN,
        UNKNOWN,
        NON_GARMIN;

        companion object {
            /**
             * A missing entry or an unfinished probe gives UNKNOWN; a complete probe with no
             * device gives NON_GARMIN.
             */
            fun fromProbe(result: ProbeResult?) = when {
                result == null -> UNKNOWN
                !result.isComplete -> UNKNOWN
                result.device == null -> NON_GARMIN
                else -> GARMIN
            }
        }
    }

    data class ProbeResult(val isComplete: Boolean, val device: DiscoveredDeviceInfo?, val discoveryTimeMillis: Long) {
        constructor(isComplete: Boolean, dicoveryTimeMillis: Long) : this(isComplete, null, dicoveryTimeMillis)

        /**
         * Declared outside the primary constructor, so data-class equals and copy ignore it; when
         * true, startProbing probes the address again and completeProbe overwrites it.
         */
        var finished: Boolean = false
    }

    private val lock = Object()
    // An entry with isComplete false marks a probe still in flight for that address.
    private val probedDevices = HashMap<String, ProbeResult>()
    private var started: Boolean = false
    private var listener: DiscoveryCallback? = null
    private val prefss
        get() = prefs.value

    init {
        prefss?.all.let { allPrefs ->
            allPrefs?.entries?.forEach { (macAddress, prev) ->
                prev as String?
                val time = prev?.toLongOrNull()
                // An empty string or a number means a non-matching device: "123" restores time
                // 123, while "" takes the current time and is rewritten as a timestamp.
                if ((prev?.isEmpty() == true) || time != null) {
                    LOG.debug("Loading completed non Garmin probe from cache for $macAddress")
                    probedDevices[macAddress] = ProbeResult(true, time ?: currentMillis())
                    if (prev?.isEmpty() == true) {
                        saveProbeResult(macAddress, null)
                    }
                } else {
                    LOG.debug("Loading successful Garmin probe from cache for $macAddress")
                    try {
                        // A null parse result leaves the address untracked, so it is probed on the
                        // next startProbing.
                        deviceFromJson(prev!!)?.also {
                            probedDevices[macAddress] = ProbeResult(true, it, discoveryTimeMillis(it))
                        }
                    } catch (e: Exception) {
                        // Cache entries that cannot be parsed are skipped
                    }
                }
            }
        }
    }

    // Falls back to the current time when the device is not a DiscoveredDevice.
    private fun discoveryTimeMillis(device: DiscoveredDeviceInfo?) =
        (device as? DiscoveredDevice)?.discoveryTime ?: currentMillis()

    fun saveProbeResult(address: String, device: DiscoveredDeviceInfo?) {
        if (device != null && device !is DiscoveredDevice) {
            // Only DiscoveredDevice results are persisted.
            return
        }
        prefss?.also { prefs ->
            synchronized(lock) {
                val editor = prefs.edit()
                // This format matches the init parser: a device becomes JSON, while a null device
                // becomes a timestamp string.
                val string = (device as DiscoveredDevice?)?.toJson() ?: currentMillis().toString()
                LOG.debug("Saving $address:$string")
                editor.putString(address, string)
                // apply writes asynchronously and does not report failure.
                editor.apply()
            }
        }
    }

    // Acts only on addresses already in the map; an entry that is complete and not finished is
    // left untouched.
    fun completeProbe(device: DiscoveredDeviceInfo, probeFunc: DeviceProber?) {
        var hasChanged = false
        synchronized(lock) {
            val completed = probedDevices[device.macAddress] ?: return
            if (!completed.isComplete || completed.finished) {
                saveProbeResult(device.macAddress, device)
                probedDevices[device.macAddress] = ProbeResult(true, device, discoveryTimeMillis(device))
                hasChanged = true
            }
        }
        if (hasChanged) {
            LOG.debug("cancelProbe ${device.macAddress}")
            // Runs outside the lock so the prober is not called while the map is held.
            probeFunc?.cancelProbe(device.macAddress)
        }
    }

    fun probeBondedDevices(excludedMacAddresses: Collection<String>, probeFunc: DeviceProber, listener: DiscoveryCallback?) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            LOG.debug("BT not available, skipping probe")
            return
        }
        // Classic-only devices and excluded addresses are never probed.
        val devices = adapter.bondedDevices.filter {
            it.type != BluetoothDevice.DEVICE_TYPE_CLASSIC && !excludedMacAddresses.contains(it.address)
        }
        startProbing(devices, probeFunc, listener)
    }

    fun startProbing(devices: Collection<BluetoothDevice>, probeFunc: DeviceProber, listener: DiscoveryCallback?) {
        val devicesToProbe = mutableListOf<Pair<ProbeResultStatus, BluetoothDevice>>()
        val devicesInProbe = mutableListOf<DiscoveredDevice>()
        synchronized(lock) {
            started = false
            devices.toList().forEach { bluetoothDevice ->
                val previousProbe = probedDevices[bluetoothDevice.address]
                // New or finished entries are probed again; complete ones are reported if a device
                // is known; in-flight ones are skipped.
                if (previousProbe == null || previousProbe.finished) {
                    devicesToProbe.add(ProbeResultStatus.fromProbe(previousProbe) to bluetoothDevice)
                    // This placeholder lets a concurrent call see the address as in progress and
                    // skip it.
                    probedDevices[bluetoothDevice.address] = ProbeResult(false, currentMillis())
                    LOG.debug("No previous probe. Starting new for ${bluetoothDevice.address}")
                } else if (previousProbe.isComplete) {
                    previousProbe.device?.also {
                        devicesInProbe.add(DiscoveredDevice(it, bluetoothDevice))
                        LOG.debug("Previous probe already complete for ${bluetoothDevice.address}")
                    }
                        ?: LOG.debug("Ignoring non-Garmin device ${bluetoothDevice.address}")
                } else {
                    LOG.debug("Probe in progress for ${bluetoothDevice.address}")
                }
            }
            this.listener = listener
        }

        // Known devices are reported outside the lock to the listener passed in.
        devicesInProbe.forEach {
            listener?.onDeviceFound(it)
        }
        scope.launch {
            var i = 0
            // Probe in status order: GARMIN, UNKNOWN, NON_GARMIN
            devicesToProbe.sortedBy { it.first }.forEach { (_, device) ->
                probeFunc.probeDevice(device, ProbeSession(device.address))
                // The first four probes are each followed by 300 ms and later ones by 600 ms; five
                // devices wait 300, 300, 300, 300, then 600.
                delay(if (i++ < 4) 300 else 600)
            }
        }

    }


    // Inner class so callbacks share the manager's lock, map and listener.
    inner class ProbeSession(val address: String) : ProbeCallback {
        override fun onDeviceProbed(device: DiscoveredDeviceInfo?) {
            // A reply for another address is treated as a connection failure for this session's
            // address.
            if (device?.macAddress != null && address != device.macAddress) {
                onMacMismatch(device.macAddress!!)
                return
            }
            LOG.debug("onGarminDevice(${device?.modelType}, ${device?.unitId}, $address")
            // The listener is read under the lock but called outside it.
            val tempListener = synchronized(lock) {
                probedDevices[address] = ProbeResult(true, device, discoveryTimeMillis(device))
                saveProbeResult(address, device)
                listener
            }
            if (device != null) {
                tempListener?.onDeviceFound(device)
            }
        }

        override fun onProbeFailed(macAddress: String) {
            if (address != macAddress) {
                onMacMismatch(macAddress)
                return
            }
            LOG.debug("onNonGarminDevice($macAddress)")
            synchronized(lock) {
                // Records a completed probe with no device, which fromProbe later reads as
                // NON_GARMIN.
                probedDevices[address] = ProbeResult(true, currentMillis())
                saveProbeResult(address, null)
            }
        }

        override fun onProbeResult(macAddress: String, errorMessage: String?) {
            if (address != macAddress) {
                onMacMismatch(macAddress)
                return
            }
            LOG.warn("onDeviceConnectionFailed($macAddress, $errorMessage)")
            synchronized(lock) {
                // Dropping the entry lets the next startProbing retry this address with status
                // UNKNOWN.
                probedDevices.remove(address)
            }
        }

        private fun onMacMismatch(macAddress: String) {
            LOG.error("Mac address mismatch between $address and $macAddress")
            onProbeResult(address, "Mac address mismatch")
        }
    }

    // After this, session results are still stored but no longer reported.
    fun clearListener() {
        synchronized(lock) {
            listener = null
        }
    }
}
