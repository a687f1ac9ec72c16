/*
 * Checks that a Wi-Fi scan started on the manager is sent to the device through the generic sync
 * handler. The scan then completes with the access points from the next scan-complete
 * notification. The handler is a proxy that records each call's method name and arguments. The
 * scan runs as a coroutine that waits for the notification delivered by handleNotification.
 */
package com.garmin.explore.deviceinteraction.wifi

import app.device.UnitId
import app.model.ScannedAccessPoint
import app.model.WifiSetupDevice
import app.model.WifiSetupMessage
import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A Wi-Fi scan asks the device through the generic sync handler and answers with the access
 * points of the device's scan-complete notification.
 */
@RunWith(RobolectricTestRunner::class)
class WiFiSetupManagerImplTest {

    @Test
    fun scanAnswersWithTheNotifiedAccessPoints() = runBlocking {
        val unitId = UnitId(7u)
        // Method name and arguments of each call made on the handler.
        val sent = mutableListOf<Pair<String, List<Any?>>>()
        // Records each call and returns null. dropLast(1) drops the final argument, so only the
        // unit id and the request are compared.
        val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
            sent += method.name to args.dropLast(1)
            null
        } as GenericSyncMessageHandler
        val manager = WiFiSetupManagerFactory.provideInstance(handler)
        // One WPA2 access point with a six-byte address and a signal value of -40.
        val points = listOf(ScannedAccessPoint("Cabin", SecurityType.Wpa2, byteArrayOf(1, 2, 3, 4, 5, 6), -40))

        // Starts the scan in a child coroutine of runBlocking; it suspends until a result arrives.
        val scan = async { manager.startWiFiScanWithResult(unitId) }
        // Lets the scan coroutine run up to its wait, so the request has gone out before the
        // notification below is delivered.
        yield()
        // The notification for the same unit id completes the waiting scan.
        manager.handleNotification(unitId, WifiSetupMessage.AccessPointScanCompleteNotification(WifiSetupDevice(scannedAccessPoints = points)))

        assertEquals(points, scan.await())
        // Exactly one request, an AccessPointScanRequest, was sent for the unit.
        assertEquals(listOf("handleAccessPointScanRequest" to listOf(unitId, WifiSetupMessage.AccessPointScanRequest)), sent)
    }
}
