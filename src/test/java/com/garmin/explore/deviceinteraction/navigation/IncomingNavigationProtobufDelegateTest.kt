/*
 * Feeds the navigation protobuf delegate Smart messages built from event-sharing protos, and uses
 * a reflective manager to check which of them become navigation details. A navigation alert is
 * passed on with its unit and answered as cancelled. A subscribe response and an empty Smart
 * message are answered as idle and pass nothing on.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.explore.SmartResponseHandler.SmartResult
import app.model.NavigationEvent
import app.smart.EventSharingExtensions
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.proto.generated.GDIEventSharingProto
import com.garmin.proto.generated.GDINavigationSyncProto
import com.garmin.proto.generated.GDISmartProto
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** A device's navigation alert reaches the navigation manager as that unit's details; other messages don't. */
class IncomingNavigationProtobufDelegateTest {

    private val received = mutableListOf<Pair<Any?, Any?>>()
    /**
     * Any call other than sendNavigationDetails throws, so the test fails if the delegate uses
     * another manager method; each call's first two arguments are recorded.
     */
    private val manager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NavigationDelegate::class.java)) { _, method, args ->
        if (method.name != "sendNavigationDetails") throw UnsupportedOperationException(method.name)
        received += args[0] to args[1]
    } as NavigationDelegate
    private val delegate = IncomingNavigationProtobufFactory.newInstance(manager, NavigationProtoMapper())

    @Test
    fun navigationAlertsReachTheManager() = runBlocking {
        val unit = UnitId(9u)
        val details = GDINavigationSyncProto.NavigationDetails.newBuilder()
            .setState(GDINavigationSyncProto.State.newBuilder().setState(GDINavigationSyncProto.State.StateType.START_NAV).setDistanceToDest(500))
            .build()
        // The navigation details travel as an extension on the alert notification inside the
        // event-sharing service message.
        val alert = GDIEventSharingProto.EventSharingService.newBuilder().setAlertNotification(
            GDIEventSharingProto.AlertNotification.newBuilder().setExtension(GDINavigationSyncProto.NavigationDetails.navigationDetails, details)
        )
        assertEquals(SmartResult.Cancelled, delegate.respondToRequest(unit, "tag", EventSharingExtensions.createSmart(alert)))
        val (unitId, event) = received.single()
        assertEquals(unit, unitId)
        // The proto START_NAV state and distance of 500 map to the model's StartNav and 500.
        val state = (event as NavigationEvent.NavigationDetails).state!!
        assertEquals(NavigationState.StateType.StartNav, state.state)
        assertEquals(500, state.distanceToDest)

        val subscribed = GDIEventSharingProto.EventSharingService.newBuilder()
            .setSubscribeResponse(GDIEventSharingProto.SubscribeResponse.getDefaultInstance())
        assertEquals(SmartResult.Idle, delegate.respondToRequest(unit, "tag", EventSharingExtensions.createSmart(subscribed)))
        assertEquals(SmartResult.Idle, delegate.respondToRequest(unit, "tag", GDISmartProto.Smart.getDefaultInstance()))
        // Neither idle message added a call, so the alert's call remains the only one.
        assertEquals(1, received.size)
    }
}
