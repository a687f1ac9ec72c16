/*
 * Runs one pairing setup step that registers a device with the server and, if the server accepts
 * it, records the registration in a local device cache. doExecute starts a coroutine on the main
 * dispatcher that calls registerDevice. registerDevice reads the auth key, device info and unit id
 * from the shared pairing state, then waits on registerWithGarminConnect to turn the server
 * callback into a result. complete() runs whether registration succeeds, fails, throws or is
 * skipped.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.content.Context
import app.device.UnitId
import app.device.unitIdFromLong
import app.devicehost.ServerDelegate
import app.pairing2.SetupProgressCallback
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.device.pairing.setup.operations.PairingSetupOperation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pairing.ble.RegistrationResult

class DeviceInteractionRegisterOperation(context: Context, pairingState: PairingState, callback: SetupProgressCallback?, val diPairingRetrofitServerDelegate: PairingRetrofitServerDelegate, val gcmCacheDevicesDao: GcmCacheDevicesDao): PairingSetupOperation(context, pairingState, callback, "ExploreRegisterOperation"), CoroutineScope {

    /**
     * The getter builds the context on each read, so it can refer to coroutineScope even though
     * that field is declared below it.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + coroutineScope
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel this job.
     */
    private val coroutineScope = SupervisorJob()

    override fun doExecute() {
        launch {
            try {
                registerDevice()
            } catch (e: Exception) {
                logger.info("Failed to register device using Device Interaction endpoints.", e)
            } finally {
                // Sits in finally so the operation still finishes after an early return or an
                // exception.
                complete()
            }
        }
    }

    suspend fun registerDevice() {
        val authKey = state.authKey
        logger.debug(".registerDevice()")

        val deviceInfo = state.deviceInfo
        // If either value is missing, the server is not contacted and nothing is marked.
        if (authKey == null || deviceInfo == null) {
            return
        }

        val success = registerWithGarminConnect()
        // The device is marked registered only after the server confirms registration.
        if (success) {
            val unitId = UnitId.unitIdFromLong(state.unitId)
            gcmCacheDevicesDao.markInteractionRegisteredSuspend(unitId)
        }
    }

    // Turns the callback-based registration request into a suspending call.
    suspend fun registerWithGarminConnect(): Boolean {
        // Each callback resumes the continuation once. A server failure becomes false rather than
        // an exception, so the catch in doExecute never sees it.
        return suspendCoroutine { cont ->
            diPairingRetrofitServerDelegate.sendRequest(state, object: ServerDelegate.ServerCallback<RegistrationResult> {
                override fun onSuccess(value: RegistrationResult) {
                    logger.info("DI Device Registration: Successfully registered device in Garmin Connect.")
                    cont.resume(true)
                }
                override fun onFailure(e: Throwable) {
                    logger.info("DI Device Registration: Failed to register device in Garmin Connect.")
                    cont.resume(false)
                }
            })
        }
    }
}
