/*
 * Routes real-time device data between connections and listeners through one shared instance.
 * configure fills the companion's per-type listener sets, which every instance shares, and
 * addListener refuses types left out. Devices register a RealTimeSource under a connection id.
 * addListener sends that source enable for a type, removeListener sends disable once the type has
 * no listeners, and dispatchData parses incoming bytes and hands the result to each listener of
 * that type.
 */
package app.garmin.realtime

import app.garmin.realtime.listener.RealTimeListener
import com.garmin.device.realtime.RealTimeDataType
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RealTimeDataManager {

    interface RealTimeSource {
        fun enable(dataType: RealTimeDataType, bytes: ByteArray?)
        fun disable(dataType: RealTimeDataType)
    }

    companion object {
        private val EMPTY_BYTES = ByteArray(0)

        private val instance = RealTimeDataManager()

        @JvmStatic
        fun getSynchronizedInstance() = synchronized(EMPTY_BYTES) { instance }

        /**
         * Replaces the configured types wholesale. Clearing first drops every listener already
         * added, so a second call resets all subscriptions. An empty collection throws before
         * anything changes.
         */
        fun configure(
            realTimeDataTypes: Collection<RealTimeDataType> = RealTimeDataType.entries
        ) {
            if (realTimeDataTypes.isEmpty()) throw IllegalArgumentException("realTimeDataTypes is empty.")
            synchronized(EMPTY_BYTES) {
                realTimeDataListeners.clear()
                realTimeDataTypes.forEach { realTimeDataListeners[it] = CopyOnWriteArraySet() }
            }
        }

        /**
         * Keyed by data type only, so a type's listeners are shared across all connections. A type
         * absent here counts as unconfigured.
         */
        private val realTimeDataListeners =
            ConcurrentHashMap<RealTimeDataType, CopyOnWriteArraySet<RealTimeListener>>()

        private val LOG: Logger = LoggerFactory.getLogger("RT#" + RealTimeDataManager::class.simpleName)
    }

    private val connectionSources: MutableMap<String, RealTimeSource> = ConcurrentHashMap()
    private val configuredBytes: MutableMap<RealTimeDataType, ByteArray> = ConcurrentHashMap()
    /**
     * Records which connection has been sent enable for which type.
     */
    private val enabledSources: MutableSet<Pair<String, RealTimeDataType>> = ConcurrentHashMap.newKeySet()

    fun registerDevice(connectionId: String, callback: RealTimeSource) {
        LOG.debug("Registering device that was connected.")
        connectionSources[connectionId] = callback
    }

    fun unregisterDevice(connectionId: String) {
        LOG.debug("Unregistering device that was disconnected.")
        connectionSources.remove(connectionId)
        // Dropping these pairs means a device that reconnects under the same id is sent enable
        // again by the next addListener.
        enabledSources.removeAll { it.first == connectionId }
    }

    fun dispatchData(connectionId: String, realTimeDataType: RealTimeDataType, bs: ByteArray?) {
        // Null or empty payloads, types with no listeners, and payloads the parser turns into null
        // are all dropped silently.
        if (bs == null || bs.isEmpty()) return
        val listeners = realTimeDataListeners[realTimeDataType]
        if (listeners.isNullOrEmpty()) return
        val data = RealTimeDataParser.parse(realTimeDataType, bs) ?: return
        listeners.forEach {
            it.onDataUpdate(connectionId, realTimeDataType, data)
        }
    }

    fun addListener(
        listener: RealTimeListener,
        dataType: RealTimeDataType,
        connectionId: String,
    ) {
        // Ignore if this data type was not configured for this app.
        val dataTypeListeners = realTimeDataListeners[dataType]
        if (dataTypeListeners == null) {
            LOG.warn("$dataType was not configured for this instance.")
            return
        }

        // Ignore if this specific listener was already added.
        if (!dataTypeListeners.add(listener)) {
            LOG.warn("Adding already added listener")
            return
        }

        // Listener was added. If this is the first one, or this connection was not told yet, tell the device we are listening to that.
        // With no source under connectionId, the listener stays added but enable is not sent.
        val connectionSource = connectionSources[connectionId] ?: return
        // Example: the first listener for type T on connection A adds the new pair and enables. A
        // second listener on A finds the pair present and the set at size 2, so enable is not
        // resent.
        if (enabledSources.add(connectionId to dataType) || dataTypeListeners.size == 1) {
            connectionSource.enable(dataType, configuredBytes[dataType])
        }
    }

    fun removeListener(
        listener: RealTimeListener,
        dataType: RealTimeDataType,
        connectionId: String,
    ) {
        val dataTypeListeners = realTimeDataListeners[dataType] ?: return
        if (!dataTypeListeners.remove(listener)) {
            LOG.warn("Removing non-existent listener")
            return
        }
        // Disable waits until no listener of this type is left on any connection, and it goes only
        // to the connection passed here.
        if (dataTypeListeners.size != 0) return
        // Last listener was removed, tell the device we don't need it anymore.
        val connectionSource = connectionSources[connectionId] ?: return
        connectionSource.disable(dataType)
        enabledSources.remove(connectionId to dataType)
    }

    fun getRegisteredDataTypes() = synchronized(EMPTY_BYTES) {
        // Returns a copied list of the configured types, not a live view.
        Collections.list(realTimeDataListeners.keys())
    }
}
