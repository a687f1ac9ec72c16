package com.garmin.gfdi.protobuf

import com.garmin.gfdi.DeviceInfo
import com.garmin.proto.generated.GDICore.ConnectionReadyNotification
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesRequest
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesResponse
import com.google.protobuf.ExtensionRegistryLite

/**
 * A GFDI protobuf connection that negotiates feature capabilities.
 */
interface CapabilityNegotiator : ProtobufConnection {
    /**
     * A callback that gets invoked once the connection is ready.
     *
     * @param notification the connection ready notification
     */
    fun connectionReady(notification: ConnectionReadyNotification) {
    }

    /**
     * Configures the feature capabilities request.
     *
     * @param deviceInfo Information about the device.
     * @param extensionRegistry Registry for generated proto extensions.
     * @param request Serves as output.
     */
    fun configure(
        deviceInfo: DeviceInfo,
        extensionRegistry: ExtensionRegistryLite,
        request: FeatureCapabilitiesRequest.Builder
    )

    /**
     * A callback that gets invoked once [FeatureCapabilitiesResponse] data is ready.
     *
     * @param featureCapabilities The response to interpret.
     */
    fun receiveCapabilities(featureCapabilities: FeatureCapabilitiesResponse)

    /**
     * A version of 0 or below is rejected, and any version from 1 upward passes.
     */
    companion object {
        /**
         * Determines if the version specified in [featureCapabilities] is supported.
         *
         * @param featureCapabilities
         * @return Whether [featureCapabilities] notes a version of at least 1.
         */
        fun isVersionSupported(
            featureCapabilities: FeatureCapabilitiesResponse
        ) = featureCapabilities.version >= 1
    }
}
