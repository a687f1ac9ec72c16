/*
 * Wraps a Gdi so that device lookups, connection control and setup-capability calls return a
 * CallResult instead of throwing. Each address-taking method first rejects an empty address with
 * InvalidParams holding EmptyAddress. It then runs the call and wraps the return value in Success,
 * a RemoteException in RemoteFailure and a NullPointerException in Failure; any other exception
 * reaches the caller. Capabilities are looked up by address on each call, so the Gdi is the only
 * shared state. pingBTC chains exploreHandler with the handshake step.
 */
package com.garmin.explore.deviceinteraction

import android.os.RemoteException
import com.garmin.android.deviceinterface.BluetoothDeviceCandidate
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.Milestone
import com.garmin.android.deviceinterface.capabilities.DeviceSetupCapability
import com.garmin.android.deviceinterface.connection.IConnectionManager
import com.garmin.android.gfdi.framework.DeviceManager
import com.garmin.explore.deviceinteraction.gdiAdapter.ExploreProtobufHandler
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDISmartProto
import proto.smart.SmartMessages

/**
 * Keeps nothing besides the Gdi passed in, and every method forwards to it directly.
 */
class RemoteGdiHolder(gdiManager: Gdi) {

    val gdi: Gdi = gdiManager

    /**
     * Return type of every wrapper here; callers usually unwrap it with valueOrDefault,
     * valueOrUnit or logErrorMessage from the companion extension file.
     */
    sealed class CallResult{
        object NotAlive : CallResult()
        /**
         * Holds one AddressError per rejected argument; every InvalidParams built in this class
         * carries exactly one EmptyAddress.
         */
        class InvalidParams(val params: List<AddressError>) : CallResult()
        class Failure(val e: Throwable) : CallResult()
        class RemoteFailure(val e: RemoteException) : CallResult()
        /**
         * Value is whatever the wrapped call returned and may be null, for example when a
         * capability lookup found nothing.
         */
        class Success(val value: Any?) : CallResult()
    }

    sealed class AddressError {
        object EmptyAddress : AddressError()
    }

    /**
     * Takes a numeric id rather than an address, so there is no empty check and no InvalidParams
     * case; the registry result is copied into a List before wrapping.
     */
    fun findConnectedDevices(deviceId: Long): CallResult = try {
        val value = gdi.registry.findConnectedDevicesBy(deviceId).toList()
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    }

    /**
     * An empty macAddress skips the lookup and yields InvalidParams([EmptyAddress]); emptiness is
     * the only check, so a malformed non-empty address still reaches the Gdi.
     */
    fun queryConnectedDevice(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getConnectedDevice(macAddress)
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Returns the manager itself, not a CallResult, so exceptions from calls made on it are not
     * caught here.
     */
    fun connectionManager(): IConnectionManager = gdi.connectionManager

    /**
     * Checks the candidate's own macAddress, then passes shouldSync to blePair unchanged.
     */
    fun pairDevice(candidate: BluetoothDeviceCandidate, shouldSync: Boolean): CallResult = if (candidate.macAddress.isNotEmpty()) try {
        val value = gdi.connectionManager.blePair(candidate, shouldSync)
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    fun disconnect(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.connectionManager.disconnectDevice(macAddress)
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    fun startPersistentBle(candidate: BluetoothDeviceCandidate): CallResult = if (candidate.macAddress.isNotEmpty()) try {
        val value = gdi.connectionManager.startPersistentBleConnection(candidate)
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    fun restart(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.connectionManager.restartConnection(macAddress)
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Success may hold null when the device exposes no ExploreProtobufHandler; pingBTC relies on
     * this to skip sending the sync request.
     */
    fun exploreHandler(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getCapability(macAddress, ExploreProtobufHandler::class.java)
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    fun checkHandshake(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.registry.isHandshakeComplete(macAddress)
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    // Sends a sync request through the explore handler (if any), then completes the handshake.
    suspend fun pingBTC(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        // Any non-Success result is logged by valueOrDefault and turned into null, so a failed or
        // empty handler lookup still lets the handshake step below run.
        val handler = exploreHandler(macAddress).valueOrDefault(null) as ExploreProtobufHandler?

        if(handler != null) {
            // The request is a CoreService carrying an empty SyncRequest, wrapped as a smart
            // message before it is sent.
            val coreService = GDICore.CoreService.newBuilder()
            coreService.syncRequest = GDICore.SyncRequest.newBuilder().build()
            val smartReq = SmartMessages.wrapCoreService(coreService.build())
            handler.sendProtobufRequestAsync(smartReq)
        }
        // Runs whether or not a sync request went out; with no DeviceSetupCapability the ?.run
        // gives null, and the result is Success(null).
        val value = gdi.getCapability(macAddress, DeviceSetupCapability::class.java)?.run {
            completeHandshake()
        }
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Same handshake step as in pingBTC, but without the sync request; a missing capability still
     * returns Success(null), not a failure.
     */
    fun completeHandshake(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getCapability(macAddress, DeviceSetupCapability::class.java)?.run {
            completeHandshake()
        }
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Forwards visible to setApplicationVisibility on the device's DeviceSetupCapability, with the
     * same null-capability behaviour as completeHandshake.
     */
    fun setVisibility(macAddress: String, visible: Boolean): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getCapability(macAddress, DeviceSetupCapability::class.java)?.run {
            setApplicationVisibility(visible)
        }
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Passes the Milestone through unchanged; a device without DeviceSetupCapability gives
     * Success(null).
     */
    fun setPairingState(macAddress: String, newMilestone: Milestone): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getCapability(macAddress, DeviceSetupCapability::class.java)?.run {
            setPairingState(newMilestone)
        }
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Like setPairingState, but it sets the setup wizard milestone.
     */
    fun setWizardState(macAddress: String, newMilestone: Milestone): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getCapability(macAddress, DeviceSetupCapability::class.java)?.run {
            setSetupWizardState(newMilestone)
        }
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Unlike the other capability calls, this one looks up DeviceManager, and it always sets
     * FINISHED_WITH_SUCCESS.
     */
    fun markSyncFinished(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getCapability(macAddress, DeviceManager::class.java)?.run {
            setSyncState(Milestone.FINISHED_WITH_SUCCESS)
        }
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

    /**
     * Takes no argument besides the address; a missing capability again yields Success(null).
     */
    fun markTutorialComplete(macAddress: String): CallResult = if (macAddress.isNotEmpty()) try {
        val value = gdi.getCapability(macAddress, DeviceSetupCapability::class.java)?.run {
            setTutorialComplete()
        }
        CallResult.Success(value)
    } catch (e: RemoteException) {
        CallResult.RemoteFailure(e)
    } catch (e: java.lang.NullPointerException) {
        CallResult.Failure(e)
    } else CallResult.InvalidParams(listOf(AddressError.EmptyAddress))

}
