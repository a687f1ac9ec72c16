/*
 * Round-trips an UpdateAccessPointRequest through the adapter. The request is converted to a Smart
 * message, serialized and parsed with the Wi-Fi setup extensions registered, then converted back.
 * Equality with the original shows the agent survives the trip, limits included, with a null
 * maxFavorites among them.
 */
package com.garmin.explore.deviceinteraction.wifi

import app.device.UnitId
import app.model.Limits
import app.model.OAuthCredentials
import app.model.StoredAccessPoint
import app.model.WifiSetupAgent
import app.model.WifiSetupMessage
import app.smart.WifiSetupExtensions
import com.garmin.explore.devicedefs.smart.WifiSetupModel.ConnectionStatus
import com.garmin.explore.devicedefs.smart.WifiSetupModel.GcsLocationType
import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A Wi-Fi setup request goes to the device inside a Smart message and reads back as the same
 * request, limits included.
 */
class WifiSetupServiceModelAdapterTest {

    /**
     * The same unit id is used to write and to read the Smart message.
     */
    private val unitId = UnitId(3_456_789_012u)

    /**
     * with(adapter) brings toProtoSmart and fromProtoSmart into scope for the request and the
     * parsed message.
     */
    @Test
    fun updateRequestRoundTripsThroughTheSmartBytes() = with(WifiSetupServiceModelAdapter()) {
        // Covers credentials, one stored access point with several null fields, limits where
        // maxFavorites is null, and the production location type.
        val request = WifiSetupMessage.UpdateAccessPointRequest(
            WifiSetupAgent(
                credentials = OAuthCredentials("key", "secret", "token", "shh"),
                storedAccessPoints = listOf(
                    StoredAccessPoint("Cabin", SecurityType.Wpa2, 8, false, true, null, null, null, ConnectionStatus.NoInternet)
                ),
                limits = Limits(maxAccessPoints = 5, maxFavorites = null),
                gcsLocationType = GcsLocationType.Production,
            )
        )

        // Without the registered extensions, parseFrom would leave the Wi-Fi setup fields as
        // unknown fields, and fromProtoSmart could not read them.
        val registry = ExtensionRegistryLite.newInstance().also(WifiSetupExtensions::registerExtensions)
        // Goes through real bytes rather than the built object, so serialization is covered too.
        val received = GDISmartProto.Smart.parseFrom(request.toProtoSmart(unitId).toByteArray(), registry)

        // Converted back with the same unit id, the request must equal the one sent.
        assertEquals(request, received.fromProtoSmart(unitId))
    }
}
