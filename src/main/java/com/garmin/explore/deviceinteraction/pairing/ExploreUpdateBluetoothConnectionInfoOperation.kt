/*
 * Runs the inherited Bluetooth connection-info update on a background coroutine instead of the
 * caller's thread. doExecute launches super.doExecute in the class's own scope, logs any
 * Exception, and calls complete() in finally, so completion is reported whether or not the update
 * succeeded.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.content.Context
import app.pairing2.SetupProgressCallback
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.setup.operations.UpdateBtConnectionInfoOperation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ExploreUpdateBluetoothConnectionInfoOperation(context: Context, pairingState: PairingState, handler: SetupProgressCallback?) : UpdateBtConnectionInfoOperation(context, pairingState, handler), CoroutineScope {
    private val supervisorJob: CompletableJob = SupervisorJob()

    override fun doExecute() {
        launch {
            try {
                super.doExecute()
            } catch (e: Exception) {
                logger.info("Failed to upload connection info to Device Interaction.", e)
            } finally {
                complete()
            }

        }
    }

    /**
     * Launched work runs on the Default dispatcher under a SupervisorJob, so one failed child does
     * not cancel the scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + supervisorJob
}
