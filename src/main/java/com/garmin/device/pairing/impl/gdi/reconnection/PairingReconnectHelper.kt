/*
 * Reacts to connection events for devices that are already paired. Each handler first runs the
 * caller's init function if PairingInitializer reports it is not initialized. The authentication
 * and connection handlers then skip their work while a pairing flow is in progress. On connection,
 * a handshake strategy is built for the profile and its handshake-completed step is run. On
 * authentication, bonding keys are stored on an IO coroutine. The disconnect handler only decides
 * whether the caller should start scanning.
 */
package com.garmin.device.pairing.impl.gdi.reconnection

import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.setup.BtcNonSetupStrategy
import app.handshake.HandshakeDelegate
import app.devicehost.PairingInitializer
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.pairing.BleNonSetupHandshakeStrategy
import app.pairing.HandshakeStrategy
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object PairingReconnectHelper {
    private const val LOG_TAG = "PAIR#ReconnectHelper"
    private val logger: Logger = LoggerFactory.getLogger(LOG_TAG)
    /**
     * The SupervisorJob lets one failed storeKeys launch fail without cancelling the scope, so
     * later launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineName(LOG_TAG))

    @JvmStatic
    fun createStrategy(
        profile: DeviceProfile,
        handshakeDelegate: HandshakeDelegate?,
    ): HandshakeStrategy? {
        // The lookup is keyed by the product number as a string, so product 1234 is looked up as
        // "1234".
        val deviceType: GarminDeviceType? = GarminDeviceType.lookupByProductNumber[profile.productNumber.toString()]

        if (deviceType == null) {
            // Fallback
            val isBle = profile.connectionType != 2
            return if (isBle) {
                BleNonSetupHandshakeStrategy()
            } else {
                BtcNonSetupStrategy()
            }.apply {
                // Handshake options for unknown devices come from dataCallback, keyed by the
                // product-number string and the BLE flag.
                initialize(
                    PairingInitializer.dataCallback.getHandshakeOptions(
                        profile.productNumber.toString(),
                        isBle,
                    ),
                    handshakeDelegate,
                )
            }
        }
        // The strategy class is loaded by name through reflection. A null class name or null
        // options (via !!), a missing class, a failed instantiation, a class that is not a
        // HandshakeStrategy, or a failing initialize all land in the catch below.
        return try {
            (Class.forName(deviceType.nonSetupFlowHandshakeCompletedStrategyClassName!!).newInstance() as HandshakeStrategy)
                .apply {
                    val options = deviceType.handshakeOptions!!
                    initialize(options, handshakeDelegate)
                }
        } catch (ex: Exception) {
            logger.error("Failed to createStrategy for $deviceType", ex)
            return null
        }
    }

    @JvmStatic
    fun handleDeviceAuthenticated(
        macAddress: String,
        ediv: ByteArray?,
        rand: ByteArray?,
        ltk: ByteArray?,
        initLibraryFunc: () -> Unit,
    ) {
        if (!PairingInitializer.initialized) {
            initLibraryFunc()
        }
        // While a pairing flow runs, the keys are not written here.
        if (PairingInitializer.dataCallback.isPairingInProgress) {
            logger.warn("handleDeviceAuthenticated: user is in pairing flow, Bonding keys will not be updated here.")
        } else {
            // Keys are stored only when all three are present. The write is launched
            // asynchronously, so this method returns before storeKeys runs, and any failure shows
            // only inside the coroutine.
            if (ediv != null && rand != null && ltk != null) {
                scope.launch(Dispatchers.IO) {
                    logger.info("Update Acme auth for $macAddress")
                    PairingInitializer.databaseDelegate.storeKeys(
                        macAddress,
                        ediv,
                        rand,
                        ltk,
                    )
                }
            } else {
                logger.warn("One or more Acme auth fields are missing. Cannot update Acme auth for $macAddress")
            }
        }
    }

    @JvmStatic
    fun handleDeviceConnected(
        profile: DeviceProfile,
        initLibraryFunc: () -> Unit,
        handshakeDelegate: HandshakeDelegate?,
        createStrategyFunc: (DeviceProfile, HandshakeDelegate?) -> HandshakeStrategy?,
    ) {
        if (!PairingInitializer.initialized) {
            initLibraryFunc()
        }
        if (PairingInitializer.dataCallback.isPairingInProgress) {
            logger.warn("handleDeviceConnected: user is in pairing flow, nonSetup strategy will NOT be called.")
        } else {
            val deviceInfo = DeviceInfoDTO(profile)
            // A null strategy, for example after a reflection failure in createStrategy, means the
            // handshake-completed step is silently skipped.
            val strategy = createStrategyFunc(profile, handshakeDelegate)
            strategy?.handleHandshakeCompleted(PairingInitializer.dataCallback.appContext, deviceInfo)
        }
    }

    /**
     * Returns true only when the unit id is non-negative and gdiAdapter has no profile for the MAC
     * address. For example, unitId -1 gives false, and a device still known to the adapter gives
     * false. Unlike the other handlers, this one does not check whether pairing is in progress.
     */
    @JvmStatic
    fun handleDeviceDisconnected(
        profile: DeviceProfile,
        initLibraryFunc: () -> Unit,
    ): Boolean {
        var shouldStartScanner = false
        if (!PairingInitializer.initialized) {
            initLibraryFunc()
        }
        val deviceUnitId = profile.unitId
        if (deviceUnitId < 0) {
            logger.error("handleDeviceDisconnected: invalid remote device ID")
            return shouldStartScanner
        } else if (PairingInitializer.gdiAdapter.getDeviceProfile(profile.macAddress) != null) {
            logger.warn("handleDeviceDisconnected: Device [$deviceUnitId] is connected. Ignoring unexpected broadcast")
            return shouldStartScanner
        } else {
            shouldStartScanner = true
        }
        return shouldStartScanner
    }
}
