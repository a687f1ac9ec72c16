/*
 * Adapts the pairing session interface onto the Gdi connection manager, the AuthRegistry,
 * per-device file-transfer managers and device capabilities, looking each up by MAC address or
 * connection id on every call. Pairing, bonding and persistent connections go through
 * Gdi.getInstance(appContext).connectionManager. Milestones flow from resetDevice, connectDevice
 * and reportSetupFailure through sendMilestone into sendPairingStateToDevice. Connection lifecycle
 * callbacks become WorkManager jobs via AbstractDeviceConnectionWorker, but only when workerClass
 * is set. Asynchronous work (device XML reads, syncs, the pair-complete event) runs on one private
 * supervisor coroutine scope, so a failing launch does not cancel the others.
 */
package com.garmin.device.pairing.impl.gdi

import android.content.Context
import android.text.TextUtils

import androidx.work.Data
import androidx.work.ListenableWorker

import pairing.ble.PairingHelper

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate
import com.garmin.android.deviceinterface.GarminAuthHelper
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.Milestone
import com.garmin.android.deviceinterface.capabilities.DeviceSetupCapability
import com.garmin.android.deviceinterface.capabilities.SyncUploadCapability
import com.garmin.android.deviceinterface.connection.ConnectionEvent
import com.garmin.android.deviceinterface.connection.DisconnectionEvent
import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceCallback
import com.garmin.android.gfdi.AuthRegistry
import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferProgress
import com.garmin.device.filetransfer.core.result.TransferResultListener
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.impl.gdi.reconnection.AbstractDeviceConnectionWorker
import com.garmin.device.pairing.setup.operations.DeviceXmlReader
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.DeviceSessionProvider
import com.garmin.gfdi.event.SystemEvent
import com.garmin.gfdi.event.SystemEventSender

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import payload.PayloadSource

import app.devicehost.PairingCallback
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession

import devicesettings.DeviceSettings

abstract class PairingGdiAdapter : PairingSession {

    val logger: Logger = LoggerFactory.getLogger("PAIR#GdiAdapter")

    /**
     * The SupervisorJob keeps one failed child from cancelling its siblings or the scope. No
     * dispatcher is given, so launched blocks run on Dispatchers.Default, and nothing in this
     * class cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + CoroutineName("PAIR#GdiAdapter"))

    /**
     * Returned unchanged by getActiveCount; it is a fixed constant from GarminAuthHelper, not a
     * count computed here.
     */
    private val authFailureCode = GarminAuthHelper.GARMIN_AUTH_FAILURE_DISCONNECTED

    /**
     * Null turns off worker dispatch for authenticated, connected and disconnected events, and
     * makes initialize return before super.initialize().
     */
    open var workerClass: Class<out ListenableWorker>? = null

    /**
     * Read from PairingInitializer on every access, so dataCallback must be set before any
     * Gdi-backed method of this class runs.
     */
    val appContext: Context
        get() = PairingInitializer.dataCallback.appContext

    /**
     * STARTED is not FINISHED_WITH_SUCCESS, so sendPairingStateToDevice always takes its
     * DeviceSetupCapability branch for this call.
     */
    override fun resetDevice(macAddress: String) {
        sendMilestone(Milestone.STARTED, macAddress, null, null)
    }

    /**
     * The connection id serves as the capability key, the same kind of key that the milestone path
     * passes as a MAC address.
     */
    override fun sendHandshakeComplete(device: DeviceInfo) {
        completeHandshake(device.connectionId)
    }

    /**
     * Undoes registerCallback by removing the callback from both the connection manager and the
     * AuthRegistry.
     */
    override fun unregisterCallback(callback: PairingCallback) {
        with(Gdi.getInstance(appContext)) {
            connectionManager.removeCallback(callback)
        }
        with(AuthRegistry.getInstance()) {
            removeCallback(callback)
        }
    }

    override fun onPairingStateChanged(pairingState: PairingState) {
        // Returns without pairing when the state has no scanned device or the device has an empty
        // MAC address.
        val device: BleScannedDevice = pairingState.scannedDevice ?: return
        if (TextUtils.isEmpty(device.macAddress)) return

        // check system bonding flag:
        PairingHelper.shouldAcceptDevice(device, { useSystemBonding: Boolean? ->
            logger.info("Use system bonding:$useSystemBonding, gdi auth enabled:${device.isGdiAuthenticationEnabled}")
            // sessionKey, authKey and challenge fill the ltk, rand and ediv slots in that order;
            // if any one is null the candidate carries only the MAC address.
            val candidate = buildBluetoothCandidate(device.macAddress, pairingState.sessionKey, pairingState.authKey, pairingState.challenge)
            with(Gdi.getInstance(appContext)) {
                // A null bonding answer counts as false, so system bonding is requested only on an
                // explicit true.
                connectionManager.blePair(candidate, useSystemBonding == true, null)
            }
        })
    }

    /**
     * workerClass is read at call time, so a subclass must set it before initialize runs;
     * assigning it later does not rerun super.initialize().
     */
    override fun initialize() {
        // if we don't have the class name, do nothing
        if (workerClass == null) {
            logger.debug("Skip automatic registration for re-connection related callbacks. App will handle on its own")
            return
        }

        super.initialize()
    }

    override fun onPasskeyRequired(macAddress: String, passkey: Int) {
        // passkey requests are not handled by this adapter
    }

    /**
     * The three keys travel as worker input Data under fixed key names, which the worker must read
     * back with the same strings; WorkManager Data has a limited serialized size.
     */
    override fun onDeviceAuthenticated(macAddress: String, ediv: ByteArray, rand: ByteArray, ltk: ByteArray) {
        // the worker does the actual work, so if we don't have it, there's nothing to do
        val workerClass = workerClass ?: return

        logger.debug("receive onDeviceAuthenticated: $macAddress")

        // includes extra data for worker
        val builder = Data.Builder()
            .putByteArray("GBLE_DIV_KEY", ediv)
            .putByteArray("GBLE_RAND_KEY", rand)
            .putByteArray("GBLE_LTK_KEY", ltk)
        // Authentication work is keyed by MAC address, whereas the connected and disconnected
        // events key their work by the device profile.
        AbstractDeviceConnectionWorker.startWorkForMac(
            macAddress, "com.garmin.android.gdi.ACTION_DEVICE_AUTHENTICATED",
            workerClass, appContext, builder
        )
    }

    override fun onDeviceConnected(details: ConnectionEvent) {
        // the worker does the actual work, so if we don't have it, there's nothing to do
        val workerClass = workerClass ?: return

        logger.debug("receive onDeviceConnected: $details")

        // A connection event is dispatched as the handshake-completed action, with no extra input
        // data.
        AbstractDeviceConnectionWorker.startWork(
            details.profile,
            "com.garmin.android.gdi.ACTION_DEVICE_HANDSHAKE_COMPLETED", workerClass, appContext, null
        )
    }

    override fun onDeviceDisconnected(details: DisconnectionEvent) {
        // the worker does the actual work, so if we don't have it, there's nothing to do
        val workerClass = workerClass ?: return

        logger.debug("receive onDeviceDisconnected: $details")

        // includes extra data for worker
        val builder: Data.Builder = Data.Builder()
            .putInt("GATT_STATUS_KEY", details.gattStatus)
        AbstractDeviceConnectionWorker.startWork(
            details.profile,
            "com.garmin.android.gdi.ACTION_DEVICE_DISCONNECTED", workerClass, appContext, builder
        )
    }

    /**
     * The same callback is registered with both the connection manager and the AuthRegistry,
     * matching unregisterCallback.
     */
    override fun registerCallback(callback: PairingCallback) {
        with(Gdi.getInstance(appContext)) {
            connectionManager.addCallback(callback)
        }
        with(AuthRegistry.getInstance()) {
            addCallback(callback)
        }
    }

    /**
     * Sends FINISHED_WITH_SUCCESS; with background sync enabled this triggers the asynchronous
     * PAIR_COMPLETE event plus handshake completion, otherwise a synchronous setPairingState.
     */
    override fun connectDevice(macAddress: String) {
        sendMilestone(Milestone.FINISHED_WITH_SUCCESS, macAddress, null, null)
    }

    /**
     * Only paired entries become storage; an unknown MAC or unpaired entry yields null.
     */
    override fun getDeviceStorage(macAddress: String): PayloadSource? {
        return with(AuthRegistry.getInstance()) {
            val authInfo = getAuthInfo(macAddress)
            if (authInfo?.isPaired == true) CandidateAuthInfo(authInfo) else null
        }
    }

    /**
     * The keys are handed to startPersistentBleConnection inside the candidate; if any of the
     * three is null, the persistent connection starts with a MAC-only candidate and the others are
     * dropped.
     */
    override fun storeDeviceKeys(macAddress: String, ltk: ByteArray?, rand: ByteArray?, diversifier: ByteArray?) {
        val candidate = buildBluetoothCandidate(macAddress, ltk, rand, diversifier)
        logger.debug("startPersistentConnection: $candidate")
        with(Gdi.getInstance(appContext)) {
            connectionManager.startPersistentBleConnection(candidate)
        }
    }

    override fun refreshDeviceServiceCache(macAddress: String): Boolean {
        return with(Gdi.getInstance(appContext)) {
            connectionManager.refreshDeviceServiceCache(macAddress)
        }
    }

    override fun requestDeviceInfo(macAddress: String, listener: DeviceXmlReader.XmlReadListener) {
        // The file-transfer manager is preferred; the SyncUploadCapability read is used only when
        // no manager is configured for this MAC.
        val transferManager = TransferHelper.getInstance().getManager(macAddress)?.getTransferManager()
        if (transferManager != null) {
            // The read is launched asynchronously, so requestDeviceInfo returns before the
            // listener hears anything.
            scope.launch {
                try {
                    // On success the listener gets the content; any exception is reported as null
                    // plus the message. TransferProgressListener only forwards failure progress.
                    val content = transferManager.requestDeviceXml(false, TransferProgressListener(listener))
                    listener.onGarminDeviceXmlRead(content)
                } catch (e: Exception) {
                    logger.warn("file-transfer failed to read xml: (${e.message})")
                    listener.onGarminDeviceXmlRead(null, e.message)
                }
            }
        } else {
            logger.debug("file-transfer not configured. Fallback directly to legacy xml read")
            legacyReadXml(macAddress, listener)
        }
    }

    override fun getDeviceSettings(macAddress: String): DeviceSettings? {
        // the capability is only looked up; no settings are returned
        with(Gdi.getInstance(appContext)) {
            getCapability(
                macAddress,
                DeviceSettings::class.java
            )
        }
        return null
    }

    override fun startSync(device: DeviceInfo, connected: Boolean) {
        // The manager lookup happens inside the coroutine, so a device without a file-transfer
        // manager is skipped silently and no result is reported.
        scope.launch {
            val transferManager = TransferHelper.getInstance().getManager(device.connectionId)?.getTransferManager()
            if (transferManager != null) {
                transferManager.sync(
                    SyncOptions(
                        checkDownloadSources = SyncOptions.SourceCheck.BLOCKED
                    )
                )
            }
        }
    }

    /**
     * Classic pairing always uses a MAC-only candidate, with no keys.
     */
    override fun startBtcPairing(macAddress: String) {
        val candidate = buildBluetoothCandidate(macAddress)
        with(Gdi.getInstance(appContext)) {
            connectionManager.btcPair(candidate, null)
        }
    }

    /**
     * Returns false for every DTO, after logging the factory-reset warnings.
     */
    override fun isDeviceSupported(deviceInfoDTO: DeviceInfoDTO): Boolean {
        logger.warn("Device is requesting a re-pair flow because it was factory reset")
        logger.warn("Some functionality may not work until after re-pair")
        return false
    }

    /**
     * Null when Gdi has no connected device for this MAC.
     */
    override fun getDeviceProfile(macAddress: String): DeviceProfile? {
        return with(Gdi.getInstance(appContext)) {
            getConnectedDevice(macAddress)
        }
    }

    override fun bleProbe(macAddress: String, callback: ProbeDeviceCallback) {
        with(Gdi.getInstance(appContext)) {
            connectionManager.bleProbe(macAddress, callback)
        }
    }

    /**
     * enabled is passed as blePair's system-bonding flag; the MAC-only candidate matches what
     * buildBluetoothCandidate builds without keys.
     */
    override fun setDeviceEnabled(macAddress: String, enabled: Boolean) {
        val candidate = BluetoothDeviceCandidate(macAddress, true)
        with(Gdi.getInstance(appContext)) {
            connectionManager.blePair(candidate, enabled, null)
        }
    }

    /**
     * Starts a persistent classic connection for a MAC-only candidate.
     */
    override fun clearDeviceState(macAddress: String) {
        val candidate = buildBluetoothCandidate(macAddress)
        logger.debug("startPersistentBtcConnection: $candidate")
        with(Gdi.getInstance(appContext)) {
            connectionManager.startPersistentBtcConnection(candidate)
        }
    }

    override fun isDeviceConnected(macAddress: String): Boolean {
        // An empty MAC short-circuits to false without touching Gdi; otherwise connected means
        // getConnectedDevice returns non-null.
        if (TextUtils.isEmpty(macAddress)) return false

        return with(Gdi.getInstance(appContext)) {
            getConnectedDevice(macAddress) != null
        }
    }

    override fun reportSetupFailure(macAddress: String, errorType: SetupFailureType?, extra: String?) {
        // The base sendMilestone forwards only the milestone and MAC, so errorType and extra reach
        // only an overriding sendMilestone.
        sendMilestone(Milestone.FINISHED_WITH_FAILURE, macAddress, errorType, extra)
    }

    override fun getSessionHandler(): DeviceSessionProvider? {
        return with(Gdi.getInstance(appContext)) {
            return@with getHostConfiguration()
        }
    }

    /**
     * A non-empty MAC targets that one device; otherwise every MAC registered under sessionId is
     * processed. For example, a null MAC with sessionId -1 gives an empty list and nothing
     * happens. inactive becomes disconnectOrRestart's restart flag.
     */
    override fun updateDeviceState(sessionId: Long, macAddress: String?, inactive: Boolean) {
        if (!TextUtils.isEmpty(macAddress)) {
            disconnectOrRestart(macAddress!!, inactive)
        } else {
            val macAddresses = getMacAddresses(sessionId)
            for (address in macAddresses) {
                disconnectOrRestart(address, inactive)
            }
        }
    }

    override fun getActiveCount(): Int {
        return authFailureCode
    }

    override fun compareDeviceVersion(macAddress: String, firmwareVersion: String?): Int {
        // Returns whatever authenticateDevice yields for this MAC and firmware version.
        return GarminAuthHelper.getInstance().authenticateDevice(appContext, macAddress, firmwareVersion)
    }

    /**
     * All three keys must be non-null for a keyed candidate; for example, ltk and rand set with
     * ediv null gives a MAC-only candidate.
     */
    fun buildBluetoothCandidate(macAddress: String, ltk: ByteArray? = null, rand: ByteArray? = null, ediv: ByteArray? = null): BluetoothDeviceCandidate {
        return if (ltk != null && rand != null && ediv != null) {
            BluetoothDeviceCandidate(macAddress, ltk, rand, ediv, true)
        } else {
            BluetoothDeviceCandidate(macAddress, true)
        }
    }

    /**
     * Overridable hook; the base version ignores errorType and extra.
     */
    open fun sendMilestone(newMilestone: Milestone, macAddress: String, errorType: SetupFailureType?, extra: String?) {
        sendPairingStateToDevice(newMilestone, macAddress)
    }

    fun sendPairingStateToDevice(newMilestone: Milestone, macAddress: String) {
        val transferManager = TransferHelper.getInstance().getManager(macAddress)?.getTransferManager()
        // All three must hold: a manager exists, background sync is enabled, and the milestone is
        // FINISHED_WITH_SUCCESS. STARTED with background sync on still goes to setPairingState.
        if (transferManager != null && transferManager.isBackgroundSyncEnabled() && newMilestone == Milestone.FINISHED_WITH_SUCCESS) {
            scope.launch {
                try {
                    val systemEventSender = with(Gdi.getInstance(appContext)) {
                        getCapability(macAddress, SystemEventSender::class.java)
                    }
                    // A failed lookup or send is only logged; completeHandshake still runs
                    // afterwards, so handshake completion does not depend on the event.
                    systemEventSender?.send(SystemEvent.PAIR_COMPLETE)
                } catch (e: Exception) {
                    logger.error("Failed to sendPairingComplete", e)
                }

                completeHandshake(macAddress)
            }

        } else {
            // This branch runs synchronously on the caller's thread, and nothing happens if the
            // device lacks the capability.
            val deviceSetup = with(Gdi.getInstance(appContext)) {
                getCapability(macAddress, DeviceSetupCapability::class.java)
            }
            deviceSetup?.setPairingState(newMilestone)
        }
    }

    /**
     * Fallback read through the sync capability; when the device exposes none, the listener gets
     * null with a "Device not connected" message.
     */
    private fun legacyReadXml(macAddress: String, listener: DeviceXmlReader.XmlReadListener) {
        val deviceSync = with(Gdi.getInstance(appContext)) {
            getCapability(macAddress, SyncUploadCapability::class.java)
        }
        if (deviceSync != null) {
            deviceSync.readGarminDeviceXml(XmlReadListener(listener))
        } else {
            listener.onGarminDeviceXmlRead(null, "Device not connected")
        }
    }

    /**
     * A true restart flag calls disconnectDevice; a false one calls restartConnection.
     */
    fun disconnectOrRestart(macAddress: String, restart: Boolean) {
        if (restart) {
            logger.trace("Disconnect device: $macAddress")
            with(Gdi.getInstance(appContext)) {
                connectionManager.disconnectDevice(macAddress)
            }
        } else {
            with(Gdi.getInstance(appContext)) {
                connectionManager.restartConnection(macAddress)
            }
        }
    }

    /**
     * Overridable; a no-op when the device exposes no DeviceSetupCapability.
     */
    open fun completeHandshake(connectionId: String) {
        val deviceSetup = with(Gdi.getInstance(appContext)) {
            getCapability(connectionId, DeviceSetupCapability::class.java)
        }
        deviceSetup?.completeHandshake()
    }

    private fun getMacAddresses(sessionId: Long): List<String> {
        // A negative session id returns an empty list without querying the registry; null or empty
        // entries from the registry are filtered out.
        if (sessionId < 0) return emptyList()

        logger.debug("getMacAddresses: $sessionId")
        return with(Gdi.getInstance(appContext)) {
            registry.findMacAddressesBy(sessionId)
                .filter { !it.isNullOrEmpty() }
        }
    }

    open fun getDeviceTypeName(productNumber: String): String? {
        // Looks up the product-number string in a map; an unknown number yields null.
        val deviceType = GarminDeviceType.lookupByProductNumber[productNumber]
        return deviceType?.name
    }

    companion object

    /**
     * Exposes candidate key material as a PayloadSource: first bytes are the random number, second
     * the long-term key, third the encrypted diversifier, and the flag is the paired state.
     */
    private class CandidateAuthInfo(private val candidate: BluetoothDeviceCandidate) : PayloadSource {
        override fun getFirstBytes(): ByteArray? = candidate.randomNumber

        override fun getSecondBytes(): ByteArray? = candidate.longTermKey

        override fun getThirdBytes(): ByteArray? = candidate.encryptedDiversifier

        override fun hasFlag(): Boolean = candidate.isPaired
    }

    /**
     * Adapts capability callbacks: non-null content is wrapped as Pair(content, null), null
     * content uses the one-argument call, failures pass their error text, and progress is
     * forwarded as offset and total.
     */
    private class XmlReadListener(private val listener: DeviceXmlReader.XmlReadListener) : SyncUploadCapability.ReadXmlResultListener {
        override fun onGarminDeviceXmlRead(content: ByteArray?) {
            if (content != null) {
                listener.onGarminDeviceXmlRead(Pair(content, null))
            } else {
                listener.onGarminDeviceXmlRead(null)
            }
        }

        override fun onGarminDeviceXmlReadFailure(error: String?) {
            listener.onGarminDeviceXmlRead(null, error)
        }

        override fun onGarminDeviceXmlReadProgress(offset: Long, total: Long) {
            listener.onProgress(offset, total)
        }
    }

    /**
     * Forwards only failure progress as bytesTransferred and bytesTotal; requestDeviceInfo
     * delivers the XML result itself.
     */
    private class TransferProgressListener(private val listener: DeviceXmlReader.XmlReadListener) : TransferResultListener {
        override fun onSuccess(details: FileTransfer) {
            // do nothing, the content is returned by requestDeviceXml
        }

        override fun onFailure(progress: FileTransferProgress) {
            listener.onProgress(progress.bytesTransferred, progress.bytesTotal)
        }
    }
}
