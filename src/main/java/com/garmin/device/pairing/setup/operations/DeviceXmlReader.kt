package com.garmin.device.pairing.setup.operations

import android.os.Handler
import android.os.Looper
import app.devicehost.PairingInitializer
import java.util.concurrent.atomic.AtomicBoolean
import org.slf4j.Logger

/**
 * Reads a device's XML over the device link by MAC address. Its users hand it an [XmlReadListener].
 * [start] asks the session ([PairingInitializer.gdiAdapter]'s `requestDeviceInfo`) for the XML; a read
 * that gives no progress or answer for [timeoutSeconds] is answered as failed. The listener hears
 * one answer at most, and none after [stop]. The last flag is read nowhere: the session's read takes
 * none.
 */
class DeviceXmlReader(
    private val logger: Logger,
    private val macAddress: String,
    private val listener: XmlReadListener,
    private val timeoutSeconds: Int,
    @Suppress("UNUSED_PARAMETER") flag: Boolean,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val finished = AtomicBoolean(false)
    private val timeout = Runnable {
        logger.warn("Device XML read of $macAddress timed out")
        answer(null, "Timed out reading device XML")
    }

    fun start() {
        armTimeout()
        PairingInitializer.gdiAdapter.requestDeviceInfo(macAddress, object : XmlReadListener {
            override fun onProgress(bytesDone: Long, bytesTotal: Long) {
                if (finished.get()) return
                armTimeout()
                listener.onProgress(bytesDone, bytesTotal)
            }

            override fun onGarminDeviceXmlRead(xml: Pair<ByteArray?, Any?>?, error: String?) {
                answer(xml, error)
            }
        })
    }

    fun stop() {
        finished.set(true)
        handler.removeCallbacks(timeout)
    }

    private fun armTimeout() {
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, timeoutSeconds * 1000L)
    }

    private fun answer(xml: Pair<ByteArray?, Any?>?, error: String?) {
        if (!finished.compareAndSet(false, true)) return
        handler.removeCallbacks(timeout)
        listener.onGarminDeviceXmlRead(xml, error)
    }

    /**
     * Receives the progress of a device XML read and its result: the XML bytes first in the pair,
     * or null with the error's text.
     */
    interface XmlReadListener {
        fun onProgress(bytesDone: Long, bytesTotal: Long) {
        }

        fun onGarminDeviceXmlRead(xml: Pair<ByteArray?, Any?>?, error: String? = null)
    }
}
