/*
 * Runs OAuthCapabilitiesConfigurator.configure on an empty capabilities request builder, then
 * reads the credentials extension that configure sets.
 */
package com.garmin.explore.deviceinteraction.alpha

import com.garmin.gfdi.DeviceInfo
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDICredentials
import com.google.protobuf.ExtensionRegistryLite
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Capability negotiation offers the device the Alpha OAuth2 credential type, and only that one.
 */
class OAuthCapabilitiesConfiguratorTest {

    @Test
    fun configureOffersOnlyAlphaOAuth2Credentials() {
        // Any call on this DeviceInfo throws, so the test also shows that configure offers the
        // credential type without reading device info.
        val deviceInfo = Proxy.newProxyInstance(
            DeviceInfo::class.java.classLoader, arrayOf(DeviceInfo::class.java)
        ) { _, _, _ -> throw UnsupportedOperationException() } as DeviceInfo
        val request = GDICore.FeatureCapabilitiesRequest.newBuilder()

        OAuthCapabilitiesConfigurator().configure(deviceInfo, ExtensionRegistryLite.newInstance(), request)

        val offered = request.getExtension(GDICredentials.CapabilitiesRequest.credentialsRequest)
        // Comparing the whole list catches an extra credential type as well as a missing one.
        assertEquals(listOf(GDICredentials.CredentialType.ALPHA_IT_OAUTH_2), offered.supportedCredentialTypesList)
    }
}
