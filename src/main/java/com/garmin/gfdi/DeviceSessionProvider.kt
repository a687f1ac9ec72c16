package com.garmin.gfdi

import com.garmin.gfdi.auth.AuthDataProvider
import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.proto.generated.GDICore

/**
 * Gives a connection its device-specific name, credentials, extensions and configurations.
 */
interface DeviceSessionProvider {

    val deviceName: String?
    val authKey: ByteArray?
    val appVersion: Int

    /**
     * The handler is given the GUID status to act on.
     */
    fun validateGuid(
        deviceInfo: DeviceInfo,
        status: GDICore.FeatureCapabilitiesResponse.GuidStatus,
        handler: GuidMismatchHandler
    )
    fun getGfdiExtensions(deviceInfo: DeviceInfo): List<GfdiConnector>
    fun getProtobufExtensions(deviceInfo: DeviceInfo): List<ProtobufConnection>
    /**
     * Returns the configuration objects for a device. A set, so duplicates are merged.
     */
    fun getConfigurations(deviceInfo: DeviceInfo): Set<Any>

    /** Returns the auth data provider for a given connection. */
    fun getAuthCredentials(connectionId: String): AuthDataProvider?

    /** Returns the session for a given connection, or null if not available. */
    fun getSession(connectionId: String): GfdiEventListener? = null
}
