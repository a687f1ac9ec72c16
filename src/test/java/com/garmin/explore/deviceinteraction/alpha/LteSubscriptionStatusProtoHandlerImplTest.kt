/*
 * Checks that handleStatus turns a unit, a subscription status and an expiry string into an LTE
 * notification inside a Smart message, then passes it to the message handler. A reflective proxy
 * stands in for that handler and records each handleSmartMessage call. received() re-parses the
 * recorded message from its bytes with the LTE extensions registered, reading it as the unit
 * would.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.proto.generated.GDILTEExtension
import com.garmin.proto.generated.GDILTEProto
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistry
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A unit is told its LTE subscription as a Smart message, its expiry only when it can be read. */
class LteSubscriptionStatusProtoHandlerImplTest {
    private val sent = mutableListOf<Pair<UnitId, GDISmartProto.Smart>>()

    private val handler: AlphaSubscriptionStatusHandler = LteSubscriptionStatusProtoHandlerImpl(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
            if (method.name == "handleSmartMessage") sent += args[0] as UnitId to args[1] as GDISmartProto.Smart
            null
        } as GenericSyncMessageHandler,
    )

    /** The subscription as the unit reads it from the bytes it receives. */
    private fun received(): GDILTEProto.LTESubscriptionInfo {
        val registry = ExtensionRegistry.newInstance().also { GDILTEExtension.registerAllExtensions(it) }
        val smart = GDISmartProto.Smart.parseFrom(sent.single().second.toByteArray(), registry)
        return smart.getExtension(GDILTEExtension.lteService).lteSubscriptionInfoNotification.info
    }

    @Test
    fun theUnitIsToldItIsSubscribedUntilTheExpiry() = runBlocking {
        handler.handleStatus(UnitId(4_000_000_000u), GDILTEProto.LTESubscriptionInfo.SubscriptionStatus.ACTIVE, "2026-01-02T03:04:05Z")

        assertEquals(UnitId(4_000_000_000u), sent.single().first)
        val info = received()
        // 4_000_000_000 is above Int.MAX_VALUE, so reading deviceId back with toUInt() checks that
        // the unsigned id survives the wire.
        assertEquals(4_000_000_000u, info.deviceId.toUInt())
        assertEquals(GDILTEProto.LTESubscriptionInfo.SubscriptionStatus.ACTIVE, info.subscriptionStatus)
        assertTrue(info.isSubscribed)
        // The ISO-8601 expiry is carried as Unix milliseconds, not seconds.
        assertEquals(1_767_323_045_000L, info.accountExpirationUnixTimestamp)
    }

    @Test
    fun anUnreadableExpiryIsLeftOut() = runBlocking {
        handler.handleStatus(UnitId(7u), GDILTEProto.LTESubscriptionInfo.SubscriptionStatus.ACTIVE, "not a date")

        // An expiry that can't be parsed leaves the field unset instead of failing the call.
        assertFalse(received().hasAccountExpirationUnixTimestamp())
    }
}
