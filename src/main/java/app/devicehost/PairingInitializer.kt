/*
 * Holds the process-wide pairing delegates and manages one optional connectivity-analytics
 * listener on the session. initialize must run first: it stores the delegates, marks the object
 * initialized, initializes the session and then enables analytics with default settings. Enabling
 * and disabling share one lock, so at most one analytics instance is registered, and it is
 * replaced when its settings change.
 */
package app.devicehost

import pairinganalytics.PairingAnalyticsSender
import com.garmin.android.lib.connectdevicesync.analytics.OMTAnalytics
import org.slf4j.LoggerFactory
import pairing.analytics.ConnectivityAnalytics

object PairingInitializer {
    private val logger = LoggerFactory.getLogger("PAIR#PairingInitializer")
    /**
     * lateinit: reading this or the other lateinit fields before initialize throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic lateinit var serverDelegate: ServerDelegate
    @JvmStatic var analyticsDelegate: PairingAnalyticsSender? = null
    @JvmStatic lateinit var dataCallback: SetupEnvironment
    @JvmStatic lateinit var gdiAdapter: PairingSession
    @JvmStatic lateinit var databaseDelegate: PairingDeviceCallback
    var initialized = false

    private var connectivityAnalytics: ConnectivityAnalytics? = null

    private val lock = Object()

    fun disableConnectivityAnalytics(): Unit = synchronized(lock) {
        connectivityAnalytics?.also { instance ->
            logger.debug("Disabling Connectivity Analytics")
            gdiAdapter.unregisterCallback(instance)
            connectivityAnalytics = null
        }
    }

    fun enableConnectivityAnalytics(
        bleOnly: Boolean = true,
        excludeTimeouts: Boolean = true
    ): Unit = synchronized(lock) {
        if (connectivityAnalytics == null) {
            logger.debug("Enabling Connectivity Analytics with BleOnly: $bleOnly ExcludeTimeouts: $excludeTimeouts")
            connectivityAnalytics = ConnectivityAnalytics(bleOnly, excludeTimeouts)
            gdiAdapter.registerCallback(connectivityAnalytics!!)
        } else {
            connectivityAnalytics?.also { instance ->
                if (instance.bleDetectionEnabled != bleOnly || instance.suppressTimeouts != excludeTimeouts) {
                    logger.debug("Re-Enabling Connectivity Analytics since configuration values don't match")
                    // Calling disable and then enable again while holding the lock works because
                    // JVM monitors are reentrant. For example, if analytics was enabled with
                    // (true, true), a call with (true, false) unregisters the old instance and
                    // registers a new one.
                    disableConnectivityAnalytics()
                    enableConnectivityAnalytics(bleOnly, excludeTimeouts)
                }
            }
        }
    }

    fun initialize(
        dataCallback: SetupEnvironment,
        gdiAdapter: PairingSession,
        serverDelegate: ServerDelegate,
        databaseDelegate: PairingDeviceCallback,
        analyticsDelegate: PairingAnalyticsSender? = OMTAnalytics.PairingOmtAnalyticsDelegate()
    ) {

        PairingInitializer.serverDelegate = serverDelegate
        PairingInitializer.dataCallback = dataCallback
        PairingInitializer.gdiAdapter = gdiAdapter
        PairingInitializer.databaseDelegate = databaseDelegate
        PairingInitializer.analyticsDelegate = analyticsDelegate

        // Set before the session is initialized, so it reads true even if gdiAdapter.initialize
        // throws.
        initialized = true

        gdiAdapter.initialize()

        enableConnectivityAnalytics()
    }
}
