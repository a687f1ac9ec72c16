/*
 * Advertises Alpha IT OAuth2 as the only supported credential type during capability negotiation.
 * configure registers the credentials extensions and attaches the capabilities request. The other
 * lifecycle calls do nothing beyond logging the response.
 */
package com.garmin.explore.deviceinteraction.alpha

import logging.Logger2
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.CapabilityNegotiator
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDICredentials
import com.garmin.proto.generated.GDICredentialsExtension
import com.google.protobuf.ExtensionRegistryLite

class OAuthCapabilitiesConfigurator : CapabilityNegotiator {
    override fun configure(
        deviceInfo: DeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        capabilitiesRequestBuilder: GDICore.FeatureCapabilitiesRequest.Builder
    ) {
        // Registration comes first so that credentials extensions in later device messages parse
        // into typed fields instead of unknown ones.
        GDICredentialsExtension.registerAllExtensions(extensionRegistry)
        GDICredentials.registerAllExtensions(extensionRegistry)
        val credentialsRequest = GDICredentials.CapabilitiesRequest.newBuilder().addSupportedCredentialTypes(GDICredentials.CredentialType.ALPHA_IT_OAUTH_2).build()
        capabilitiesRequestBuilder.setExtension(
            GDICredentials.CapabilitiesRequest.credentialsRequest,
            credentialsRequest
        )
    }

    /**
     * Nothing is sent or held at start, and close has nothing to release.
     */
    override fun start(
        deviceInfo: DeviceInfo,
        messenger: ProtobufChannel,
        extensionRegistry: ExtensionRegistryLite
    ) {
    }

    override fun receiveCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse) {
        Logger2.v("Received feature capabilities response: $featureCapabilities")
    }

    override fun close(connectionId: String) {
    }

    /**
     * The set is empty, so this negotiator contributes no configuration entries.
     */
    override val configuration: Set<Any> = emptySet()
}
