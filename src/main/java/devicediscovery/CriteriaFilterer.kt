/*
 * Filters discovered devices against an ordered rule list, keeps every device that is not rejected
 * in a map keyed by MAC address, and reports each newly accepted device to the listener once.
 * start2 resets all state, installs the rules and listener, records the start second and schedules
 * a five-second timer. The timer calls checkForNewRules so that devices stored without a match are
 * tested again as elapsed time grows. onDeviceFound and processFoundDevice test each device as it
 * arrives. stop2 cancels the timer and clears the listener, after which found devices are ignored.
 * All shared state is read and written under the single lock object.
 */
package devicediscovery

import com.garmin.device.discovery.DiscoveredDevice
import com.garmin.device.discovery.DiscoveredDeviceInfo
import com.garmin.device.discovery.DiscoveredDeviceProvider
import com.garmin.device.discovery.btcAddressOf
import com.garmin.device.discovery.filter.rules.DiscoveryFilterRule
import com.garmin.device.discovery.filter.rules.FilterMatch
import com.garmin.device.discovery.filter.rules.isMinElapsedAtMost
import com.garmin.device.discovery.isBonded
import com.garmin.util.coroutines.MonotonicClock
import org.slf4j.LoggerFactory
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

internal class CriteriaFilterer(
    private val clock: MonotonicClock = MonotonicClock.provider.clock
): DiscoveredDeviceProvider {

    private val lock = Object()

    private val rules = ArrayList<DiscoveryFilterRule>()

    private val devicesByMac = ConcurrentHashMap<String, DiscoveredDeviceInfo>()

    /**
     * MACs already passed to the listener since the last start2; a repeat add returns false, which
     * suppresses a second callback.
     */
    private val acceptedMacs = HashSet<String>()

    private var callback: ScanListener? = null

    /**
     * Whole seconds taken from getNowSeconds; zero or less means start2 has not run, and
     * elapsedSeconds then returns 0.
     */
    private var startTime: Long = 0
    private var timer: Timer? = null

    override fun getDiscoveredDevices(
        acceptedOnly: Boolean,
        comparator: Comparator<DiscoveredDeviceInfo>
    ): List<DiscoveredDeviceInfo> {
        synchronized(lock) {
            // With acceptedOnly false, every stored device is returned, including ones that no
            // rule has accepted yet.
            return devicesByMac.values.filter {
                !acceptedOnly || acceptedMacs.contains(it.macAddress)
            }.sortedWith(comparator)
        }
    }

    fun checkForNewRules(elapsedSeconds: Long) {
        synchronized(lock) {
            logger.trace("checkForNewRules $elapsedSeconds")
            val candidateDevices = devicesByMac.filterNot {
                acceptedMacs.contains(it.key)
            } // grab the devices not yet accepted
                .map {
                    it.value
                }
            if (candidateDevices.isNotEmpty()) { // only interesting if we have devices we haven't accepted
                // Only rules that pass isMinElapsedAtMost and whose timestamp lies within the last
                // five seconds count as new, matching the timer period; for example, at 10 s only
                // rules with a timestamp above 5 qualify.
                val newMatchingRules = rules.filter { rule ->
                    rule.isMinElapsedAtMost(elapsedSeconds) && rule.timestamp > elapsedSeconds - 5
                }
                // the intersection of rule to test and new devices is non-zero, so check again
                if (newMatchingRules.isNotEmpty()) {
                    // process each candidate device to calculate newly matching rules
                    candidateDevices.sortedWith(comparator = DiscoveredDevice.rssiComparator).forEach {
                        // Candidates are visited in rssiComparator order, so listener callbacks
                        // within one check follow that order.
                        candidateDevice->
                        val (rule, match) = findMatchingRule(candidateDevice, elapsedSeconds)
                        if (match == FilterMatch.ACCEPT) {
                            acceptDevice(candidateDevice, "checkForNewRules", rule)
                        }
                    }
                } else {
                    logger.trace("checkForNewRules: No new rules detected, skipping check")
                }
            }
        }
    }

    /**
     * Integer division truncates, so elapsed time steps in whole seconds.
     */
    private fun getNowSeconds(): Long = clock.now() / 1000

    fun elapsedSeconds(): Long = synchronized(lock) {
        if (startTime <= 0) {
            0
        } else {
            getNowSeconds() - startTime
        }
    }

    fun isRunning(): Boolean = synchronized(lock) { callback != null }

    /**
     * List order is priority: the first eligible rule whose condition is not NOT_MATCH decides,
     * whether it accepts or rejects. If nothing matches, the result is a null rule with NOT_MATCH.
     */
    private fun findMatchingRule(device: DiscoveredDeviceInfo, elapsedSeconds: Long): Pair<DiscoveryFilterRule?,FilterMatch> {
        synchronized(lock) {
            rules.forEach { rule ->
                if (rule.isMinElapsedAtMost(elapsedSeconds)) {
                    val match = rule.condition(device)
                    if (match != FilterMatch.NOT_MATCH) {
                        return Pair(rule,match)
                    }
                }
            }
            return Pair(null,FilterMatch.NOT_MATCH)
        }
    }

    private fun acceptDevice(device: DiscoveredDeviceInfo, function: String, rule: DiscoveryFilterRule?) {
        val listener = synchronized(lock) {
            logger.info("$function: match ${device.modelType} ${device.macAddress} by rule [${rule?.description}]")

            // The listener is read while the lock is held, so a concurrent stop2 cannot null it
            // midway.
            if (acceptedMacs.add(device.macAddress)) {
                callback
            } else {
                null
            }
        }
        if (listener != null) {
            listener.onDeviceAccepted(device)
        }
    }

    fun onDeviceFound(device: DiscoveredDeviceInfo) {
        synchronized(lock) {
            processFoundDevice(device, elapsedSeconds())
        }
    }

    fun processFoundDevice(device: DiscoveredDeviceInfo, elapsedSeconds: Long) {
        synchronized(lock) {
            // isRunning is true only while a callback is set, that is between start2 and stop2.
            if (!isRunning()) {
                logger.trace("processFoundDevice: ${device.modelType} ${device.macAddress} called before start() or after stop()")
                return
            }
            val (rule, match) = findMatchingRule(device, elapsedSeconds)

            // Rejected devices are not stored, so they are neither listed nor rechecked by the
            // timer; an entry stored earlier for the same MAC stays.
            if (match == FilterMatch.REJECT) {
                logger.trace(
                    "processFoundDevice: ${device.modelType} ${device.macAddress} ignoring based on [${rule?.description}] rule"
                )
                return
            }

            val oldDevice = devicesByMac.put(device.macAddress, device)
            // Keeps a previously seen btc address when the new report lacks one.
            if (oldDevice != null && oldDevice.btcAddressOf() != null && device.btcAddressOf() == null && device is DiscoveredDevice) {
                device.btcMacAddress = oldDevice.btcAddressOf()
            }
            if (oldDevice != null && acceptedMacs.contains(device.macAddress)) {
                // no need to continue processing the same device twice
                return
            }
            if (oldDevice == null) {
                logger.debug("processFoundDevice: found ${device.modelType} ${device.unitId} ${device.macAddress} bonded:${device.isBonded()} ${device.friendlyName}")
            }
            // NOT_MATCH devices remain stored as candidates for checkForNewRules.
            if (match == FilterMatch.ACCEPT) {
                acceptDevice(device, "processFoundDevice", rule)
            }
        }
    }

    fun start2(criteria: DiscoveryCriteria, callback: ScanListener) {
        synchronized(lock) {
            devicesByMac.clear()
            acceptedMacs.clear()
            rules.clear()
            rules.addAll(criteria.rules)
            this.callback = callback
            startTime = getNowSeconds()

            // Cancels any timer from an earlier start2 so that two timers never run at once.
            timer?.cancel()

            // The timer runs only until elapsed time passes the largest rule timestamp; for a
            // maximum of 20, ticks at about 5, 10, 15 and 20 s check rules, and the tick near 25 s
            // cancels the timer. A maximum of 0 schedules no timer.
            val maxThresholdSeconds = rules.maxByOrNull { it.timestamp }?.timestamp ?: 30L

            if (maxThresholdSeconds > 0) {

                timer = Timer().apply {
                    schedule(object : TimerTask() {
                        override fun run() {
                            synchronized(lock) {
                                val es = elapsedSeconds()
                                if (es > maxThresholdSeconds) {
                                    timer?.cancel()
                                } else {
                                    checkForNewRules(es)
                                }
                            }
                        }
                    }, 5000L, 5000L)
                }
            }
        }
    }

    /**
     * Stored and accepted devices are kept, so getDiscoveredDevices still returns them after
     * stopping.
     */
    fun stop2() {
        synchronized(lock) {
            timer?.cancel()
            callback = null
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger("DISC#CriteriaFilterer")
    }

}
