/*
 * Builds the contact sync manager through its factory over a Robolectric pairing database. A
 * recording proxy acts as the message handler, and a callback collects unit ids. Handshakes for
 * three units show which units get a subscribe request, and two sync requests show which models
 * reach the callback.
 */
package com.garmin.explore.deviceinteraction.contact

import app.device.UnitId
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManagerFactory
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import device.pairing.ConnectDeviceCapabilitiesEntity
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The contact sync manager, built by its factory over the stored capabilities, subscribes a unit
 * through the message handler only when the unit supports real-time settings, and hands on only
 * contact-updated notifications.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceContactSyncManagerImplTest {

    @Test
    fun subscribesSupportingUnitsAndForwardsContactUpdates() = runBlocking(Dispatchers.IO) {
        val dao = PairingDatabaseProvider(RuntimeEnvironment.getApplication())
            .createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
        val flag = GfdiSupportedCapability.REALTIME_SETTINGS.flag
        // The capability bitmap sets bit flag % 8 of byte flag / 8. For a flag of 10, that is bit
        // 2 of byte 1 in a two-byte array, so unit 1 reports real-time settings.
        dao.insert(ConnectDeviceCapabilitiesEntity(UnitId(1u), "AA",
            ByteArray(flag / 8 + 1).also { it[flag / 8] = (1 shl flag % 8).toByte() }))
        // Unit 2 has a capability row with no bits set and unit 3 has no row at all, so neither is
        // subscribed.
        dao.insert(ConnectDeviceCapabilitiesEntity(UnitId(2u), "BB", byteArrayOf(0)))

        val sent = mutableListOf<Pair<String, List<Any?>>>()
        val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
            sent += method.name to args.dropLast(1)
            Unit
        } as GenericSyncMessageHandler
        val events = mutableListOf<UnitId>()
        val callback = object : ContactSyncDelegate.ContactSyncDelegateCallback {
            override suspend fun handleEvent(unitId: UnitId) { events += unitId }
        }
        val manager = DeviceContactSyncManagerFactory.create(
            Provider { handler },
            Provider { GfdiSupportedCapabilityManagerFactory.createManager(dao) },
            Provider { callback },
        ).get()

        // Only unit 1 yields a call, and that call asks for the subscription with true.
        listOf(1u, 2u, 3u).forEach { manager.onHandshakeSubscribeToNotifications(UnitId(it)) }
        assertEquals(listOf("handleContactSubscribeRequest" to listOf(UnitId(1u), ContactSyncServiceModel.SubscribeRequestModel(true))), sent)

        // The subscribe request is not forwarded. The contact-updated one reaches the callback
        // with its unit id, even though unit 2 was never subscribed.
        manager.handleSyncRequest(UnitId(2u), ContactSyncServiceModel.SubscribeRequestModel())
        manager.handleSyncRequest(UnitId(2u), ContactSyncServiceModel.ContactUpdatedModel(null, false))
        assertEquals(listOf(UnitId(2u)), events)
    }
}
