/*
 * Checks that the codec stores a WifiSetupAgent in the setup request only as bytes encrypted for
 * one unit id. It also checks that the same codec recovers the agent from the parsed message.
 */
package com.garmin.explore.deviceinteraction.wifi

import app.device.UnitId
import com.garmin.proto.generated.GDIWifiSetup
import com.garmin.proto.generated.WifiSetup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * The Wi-Fi credentials for a device travel encrypted with that device's key inside the setup
 * message, and come back out of the message bytes unchanged.
 */
class WifiSetupCodecTest {

    /**
     * Holds plaintext credentials and one stored access point, so the encrypted bytes can be
     * searched for them.
     */
    private val agent = WifiSetup.WifiSetupAgent.newBuilder()
        .setCredentials(
            WifiSetup.OAuthCredentials.newBuilder()
                .setConsumerKey("key").setConsumerSecret("secret").setOauthToken("token").setOauthSecret("shh")
        )
        .addStoredAps(
            WifiSetup.StoredAccessPoint.newBuilder()
                .setSsid("Cabin").setSecurityType(WifiSetup.SecurityType.WPA2).setPasswordLen(8).setPasswordIsHex(false)
        )
        .setGcsLocation(WifiSetup.GcsLocationType.PRODUCTION)
        .build()

    @Test
    fun agentRoundTripsThroughTheEncryptedRequest() {
        // The codec is keyed by this unit id; encoding and decoding use the same instance.
        val codec = WifiSetupCodec(UnitId(3_456_789_012u))
        // Inside with(codec), the agent is set through the codec before the request is serialized.
        val bytes = with(codec) {
            GDIWifiSetup.UpdateAccessPointRequest.newBuilder().setWifiSetupAgent(agent).build().toByteArray()
        }
        val received = GDIWifiSetup.UpdateAccessPointRequest.parseFrom(bytes)

        // The plaintext "secret" must not appear in the encrypted field when read as UTF-8.
        assertFalse(received.encryptedWifiProtobuf.toStringUtf8().contains("secret"))
        // Decoding through the codec gives back an agent equal to the original.
        assertEquals(agent, with(codec) { received.wifiSetupAgent })
    }
}
