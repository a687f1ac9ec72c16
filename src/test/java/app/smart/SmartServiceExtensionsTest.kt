/*
 * Checks that service messages wrapped in a GDISmartProto.Smart by the Extensions helpers parse
 * back only when the matching extensions are registered in the ExtensionRegistry. The first test
 * nests NavigationDetails as an extension inside an event sharing alert, so reading it needs both
 * the event sharing and the navigation registrations. The second test puts a tracking-event
 * extension on a LocationData. Protobuf keeps an unregistered extension as unknown fields, so
 * hasExtension is false for it.
 */
package app.smart

import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDIEventSharingProto
import com.garmin.proto.generated.GDIExploreSyncProto
import com.garmin.proto.generated.GDINavigationSyncProto
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SmartServiceExtensionsTest {

    @Test
    fun navigationServiceAndItsAlertDetailsComeBackThroughTheRegisteredExtensions() {
        // A start response with status CALCULATING, wrapped by createSmart into a Smart message.
        val response = GDINavigationSyncProto.StartNavigationResponse.newBuilder()
            .setNavResponseStatus(GDINavigationSyncProto.NavResponseStatus.CALCULATING)
        val navigation = NavigationSyncExtensions.createSmart(GDINavigationSyncProto.Service.newBuilder().setStartResponse(response))
        val details = GDINavigationSyncProto.NavigationDetails.newBuilder()
            .setState(GDINavigationSyncProto.State.newBuilder().setState(GDINavigationSyncProto.State.StateType.GPS_NO_FIX))
            .build()
        // The navigation details ride as an extension of the alert, one level below the event
        // sharing service.
        val alert = GDIEventSharingProto.AlertNotification.newBuilder()
            .setExtension(GDINavigationSyncProto.NavigationDetails.navigationDetails, details)
        val event = EventSharingExtensions.createSmart(GDIEventSharingProto.EventSharingService.newBuilder().setAlertNotification(alert))

        // Both registrations share one registry, so parseFrom can resolve the service extensions
        // and the nested details alike.
        val registry = ExtensionRegistry.newInstance()
        NavigationSyncExtensions.registerExtensions(registry)
        EventSharingExtensions.registerExtensions(registry)
        val service = NavigationSyncExtensions.fromSmart(GDISmartProto.Smart.parseFrom(navigation.toByteArray(), registry))
        assertEquals(GDINavigationSyncProto.NavResponseStatus.CALCULATING, service.startResponse.navResponseStatus)
        val parsedAlert = EventSharingExtensions.fromSmart(GDISmartProto.Smart.parseFrom(event.toByteArray(), registry))
            .alertNotification
        assertEquals(
            GDINavigationSyncProto.State.StateType.GPS_NO_FIX,
            parsedAlert.getExtension(GDINavigationSyncProto.NavigationDetails.navigationDetails).state.state,
        )

        // The event sharing registration alone leaves the navigation details unknown.
        val eventOnly = ExtensionRegistry.newInstance()
        // The alert itself still parses, since the event sharing extension is registered.
        EventSharingExtensions.registerExtensions(eventOnly)
        val bare = EventSharingExtensions.fromSmart(GDISmartProto.Smart.parseFrom(event.toByteArray(), eventOnly))
        assertFalse(bare.alertNotification.hasExtension(GDINavigationSyncProto.NavigationDetails.navigationDetails))
        // The navigation service is itself an extension of Smart that this registry lacks, so
        // fromSmart is expected to give null.
        assertNull(NavigationSyncExtensions.fromSmart(GDISmartProto.Smart.parseFrom(navigation.toByteArray(), eventOnly)))
    }

    @Test
    fun trackingEventOnALocationIsReadOnlyAfterTheLibrarySyncRegistration() {
        val point = GDIExploreSyncProto.TrackingEventPointInfo.newBuilder()
            .setAssetState(GDIExploreSyncProto.AssetState.TREED)
            .setTrackingIndex(7)
            .build()
        // Serialized once; the same bytes are parsed with and without a registry below.
        val location = GDICore.LocationData.newBuilder().setExtension(GDIExploreSyncProto.trackingEventExt, point).build()
        val bytes = location.toByteArray()

        val registry = ExtensionRegistry.newInstance()
        // This registration is what lets the parsed LocationData expose trackingEventExt with
        // TREED and index 7.
        ExploreSyncExtensions.registerExtensions(registry)
        val parsed = GDICore.LocationData.parseFrom(bytes, registry).getExtension(GDIExploreSyncProto.trackingEventExt)
        assertEquals(GDIExploreSyncProto.AssetState.TREED, parsed.assetState)
        assertEquals(7, parsed.trackingIndex)
        // Parsed with no registry, the same bytes leave the extension unrecognized.
        assertFalse(GDICore.LocationData.parseFrom(bytes).hasExtension(GDIExploreSyncProto.trackingEventExt))
    }
}
