package com.garmin.android.gfdi.framework

import app.pool.FailureConsumer
import com.garmin.gfdi.DeviceSessionProvider
import com.garmin.gfdi.GfdiDevice
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Callback-based layer on top of [GfdiDevice], for code that does not use suspend and
 * flow-based coroutines code.
 */
object GfdiDeviceCompat {
    /**
     * Open a device connection on the given streams in the global coroutine scope.
     *
     * @param input The input stream for the device.
     * @param output The output stream for the device.
     * @param connectionId A string to identify this connection.
     * @param hostConfig The host configuration for the device.
     * @param guidCheck Configuration of the behavior for GUID mismatch.
     * @param onSuccess Called with the opened [GfdiDevice].
     * @param onFailure Called with the error if opening the device or [onSuccess] fails.
     */
    fun open(
        input: InputStream,
        output: OutputStream,
        connectionId: String,
        hostConfig: DeviceSessionProvider,
        guidCheck: GfdiDevice.GuidMismatchCheck = GfdiDevice.GuidMismatchCheck.NOTIFY_MISMATCH,
        onSuccess: FailureConsumer<GfdiDevice>,
        onFailure: FailureConsumer<Throwable>
    ) {
        GlobalScope.launch {
            try {
                val device = GfdiDevice.openStreams(
                    input,
                    output,
                    connectionId,
                    hostConfig,
                    guidCheck
                )
                onSuccess.accept(device)
            } catch (ex: Throwable) {
                onFailure.accept(ex)
            }
        }
    }
}
