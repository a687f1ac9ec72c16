/*
 * Converts Wi-Fi setup messages between the app's WifiSetupMessage model and the GDIWifiSetup
 * protobuf service messages carried inside a GDISmartProto.Smart envelope. Inbound, fromProtoSmart
 * unwraps the envelope and fromProtoService picks a per-message decoder, which in turn calls the
 * device, agent, access point, limits and enum converters. Outbound, toProtoSmart runs
 * applyServiceMessage and wraps the result. Payloads that hold a device or agent are read or
 * written inside a WifiSetupCodec scope, keyed by the unit id that resolveUnitId returns. The
 * class holds no state, so its methods can be called in any order.
 */
package com.garmin.explore.deviceinteraction.wifi

import com.garmin.explore.devicedefs.smart.WifiSetupModel.ConnectionStatus
import com.garmin.explore.devicedefs.smart.WifiSetupModel.GcsLocationType
import com.garmin.explore.devicedefs.smart.WifiSetupModel.SecurityType
import com.garmin.proto.generated.GDISmartProto
import com.garmin.proto.generated.GDIWifiSetup
import com.garmin.proto.generated.WifiSetup
import com.google.protobuf.ByteString

import app.device.UnitId
import app.model.Limits
import app.model.OAuthCredentials
import app.model.ScannedAccessPoint
import app.model.StoredAccessPoint
import app.model.WifiSetupAgent
import app.model.WifiSetupDevice
import app.model.WifiSetupMessage
import app.smart.WifiSetupExtensions

/**
 * Stateless, so one instance can serve any number of devices; the unit id is passed per call
 * rather than stored.
 */
class WifiSetupServiceModelAdapter {

    /**
     * Returns null when WifiSetupExtensions.fromSmart finds no Wi-Fi setup service in the
     * envelope, and also when fromProtoService recognises none of the service's fields.
     */
    fun GDISmartProto.Smart.fromProtoSmart(deviceUnitId: UnitId): WifiSetupMessage? {
        return if (WifiSetupExtensions.fromSmart(this) != null) {
            fromProtoService(WifiSetupExtensions.fromSmart(this)!!, deviceUnitId)
        } else {
            null
        }
    }

    /**
     * Every encrypting and decrypting path passes through this, so the encode and decode sides
     * agree on the unit id that keys WifiSetupCodec: the device's own.
     */
    fun resolveUnitId(deviceUnitId: UnitId): UnitId = deviceUnitId

    /**
     * Starts from a fresh WifiSetupService builder, so nothing from an earlier message can leak
     * into this one, then lets WifiSetupExtensions.wrap place the result in a Smart envelope.
     */
    fun WifiSetupMessage.toProtoSmart(deviceUnitId: UnitId): GDISmartProto.Smart {
        return WifiSetupExtensions.wrap(
            applyServiceMessage(GDIWifiSetup.WifiSetupService.newBuilder(), deviceUnitId, this)
        )
    }

    /**
     * Sets exactly one payload on the given builder for each outbound message type. Request and
     * notification types that carry no data get an empty payload message, so only its presence
     * tells the device what was sent. For the four types that are only ever decoded (the responses
     * and the scan-complete and status notifications), it returns a new, empty builder and ignores
     * the one passed in, so the wrapped service carries no payload.
     */
    fun applyServiceMessage(
        builder: GDIWifiSetup.WifiSetupService.Builder,
        deviceUnitId: UnitId,
        message: WifiSetupMessage
    ): GDIWifiSetup.WifiSetupService.Builder = when (message) {
        is WifiSetupMessage.StoredAccessPointRequest -> builder.setAccessPointRequest(
            toProtoStoredRequest(message)
        )

        is WifiSetupMessage.AccessPointScanRequest -> builder.setAccessPointStartScanNotification(
            toProtoScanStart(message)
        )

        is WifiSetupMessage.VerifyConnectionNotification -> builder.setVerifyConnectionNotification(
            toProtoVerifyNotification(message, deviceUnitId)
        )

        is WifiSetupMessage.WifiDisconnectRequest -> builder.setVerifyConnectionRequest(
            GDIWifiSetup.VerifyConnectionRequest.newBuilder()
        )

        is WifiSetupMessage.UpdateAccessPointRequest -> builder.setUpdateAccessPointRequest(
            toProtoUpdateRequest(message, deviceUnitId)
        )

        is WifiSetupMessage.StoredAccessPointResponse,
        is WifiSetupMessage.AccessPointScanCompleteNotification,
        is WifiSetupMessage.ConnectionVerificationStatusNotification,
        is WifiSetupMessage.UpdateAccessPointResponse -> GDIWifiSetup.WifiSetupService.newBuilder()
    }

    /**
     * Checks the fields in a fixed order and the first one present decides the result. A service
     * that has none of these eight fields yields null instead of throwing.
     */
    fun fromProtoService(
        proto: GDIWifiSetup.WifiSetupService,
        deviceUnitId: UnitId
    ): WifiSetupMessage? = when {
        proto.hasAccessPointRequest() -> fromProtoStoredRequest(proto.accessPointRequest)
        proto.hasAccessPointResponse() -> fromProtoStoredResponse(proto.accessPointResponse, deviceUnitId)
        proto.hasAccessPointStartScanNotification() -> fromProtoScanStart(proto.accessPointStartScanNotification)
        proto.hasAccessPointScanCompleteNotification() -> fromProtoScanComplete(proto.accessPointScanCompleteNotification, deviceUnitId)
        proto.hasVerifyConnectionNotification() -> fromProtoVerifyNotification(proto.verifyConnectionNotification, deviceUnitId)
        proto.hasConnectionVerificationStatusNotification() -> fromProtoVerificationStatus(proto.connectionVerificationStatusNotification, deviceUnitId)
        proto.hasUpdateAccessPointRequest() -> fromProtoUpdateRequest(proto.updateAccessPointRequest, deviceUnitId)
        proto.hasUpdateAccessPointResponse() -> fromProtoUpdateResponse(proto.updateAccessPointResponse, deviceUnitId)
        else -> null
    }

    /**
     * The request carries no fields, so the proto is ignored and the singleton model object is
     * returned.
     */
    fun fromProtoStoredRequest(proto: GDIWifiSetup.StoredAccessPointRequest): WifiSetupMessage.StoredAccessPointRequest {
        return WifiSetupMessage.StoredAccessPointRequest
    }

    /**
     * Each decoder that carries a device or agent builds a new WifiSetupCodec for the resolved
     * unit id and reads the payload inside its scope. The model conversion then happens outside
     * that scope.
     */
    fun fromProtoStoredResponse(
        proto: GDIWifiSetup.StoredAccessPointResponse,
        deviceUnitId: UnitId
    ): WifiSetupMessage.StoredAccessPointResponse {
        val device = with(WifiSetupCodec(resolveUnitId(deviceUnitId))) { proto.wifiSetupDevice }
        return WifiSetupMessage.StoredAccessPointResponse(fromProtoDevice(device))
    }

    /**
     * Ignores the proto, like fromProtoStoredRequest, because the scan-start notification has no
     * content.
     */
    fun fromProtoScanStart(proto: GDIWifiSetup.AccessPointStartScanNotification): WifiSetupMessage.AccessPointScanRequest {
        return WifiSetupMessage.AccessPointScanRequest
    }

    fun fromProtoScanComplete(
        proto: GDIWifiSetup.AccessPointScanCompleteNotification,
        deviceUnitId: UnitId
    ): WifiSetupMessage.AccessPointScanCompleteNotification {
        val device = with(WifiSetupCodec(resolveUnitId(deviceUnitId))) { proto.wifiSetupDevice }
        return WifiSetupMessage.AccessPointScanCompleteNotification(fromProtoDevice(device))
    }

    fun fromProtoVerifyNotification(
        proto: GDIWifiSetup.VerifyConnectionNotification,
        deviceUnitId: UnitId
    ): WifiSetupMessage.VerifyConnectionNotification {
        // Reads an agent, not a device; the update request below reads its payload the same way.
        val agent = with(WifiSetupCodec(resolveUnitId(deviceUnitId))) { proto.wifiSetupAgent }
        return WifiSetupMessage.VerifyConnectionNotification(fromProtoAgent(agent))
    }

    fun fromProtoVerificationStatus(
        proto: GDIWifiSetup.ConnectionVerificationStatusNotification,
        deviceUnitId: UnitId
    ): WifiSetupMessage.ConnectionVerificationStatusNotification {
        val device = with(WifiSetupCodec(resolveUnitId(deviceUnitId))) { proto.wifiSetupDevice }
        return WifiSetupMessage.ConnectionVerificationStatusNotification(fromProtoDevice(device))
    }

    fun fromProtoUpdateRequest(
        proto: GDIWifiSetup.UpdateAccessPointRequest,
        deviceUnitId: UnitId
    ): WifiSetupMessage.UpdateAccessPointRequest {
        val agent = with(WifiSetupCodec(resolveUnitId(deviceUnitId))) { proto.wifiSetupAgent }
        return WifiSetupMessage.UpdateAccessPointRequest(fromProtoAgent(agent))
    }

    fun fromProtoUpdateResponse(
        proto: GDIWifiSetup.UpdateAccessPointResponse,
        deviceUnitId: UnitId
    ): WifiSetupMessage.UpdateAccessPointResponse {
        val device = with(WifiSetupCodec(resolveUnitId(deviceUnitId))) { proto.wifiSetupDevice }
        return WifiSetupMessage.UpdateAccessPointResponse(fromProtoDevice(device))
    }

    /**
     * The model object has no data to carry, so the result is always an empty message.
     */
    fun toProtoStoredRequest(
        message: WifiSetupMessage.StoredAccessPointRequest
    ): GDIWifiSetup.StoredAccessPointRequest {
        return GDIWifiSetup.StoredAccessPointRequest.newBuilder().build()
    }

    fun toProtoScanStart(
        message: WifiSetupMessage.AccessPointScanRequest
    ): GDIWifiSetup.AccessPointStartScanNotification {
        return GDIWifiSetup.AccessPointStartScanNotification.newBuilder().build()
    }

    /**
     * toProtoAgent runs inside the WifiSetupCodec scope, using the same resolved unit id as
     * fromProtoVerifyNotification, so both directions are keyed alike.
     */
    fun toProtoVerifyNotification(
        message: WifiSetupMessage.VerifyConnectionNotification,
        deviceUnitId: UnitId
    ): GDIWifiSetup.VerifyConnectionNotification {
        val resolvedUnitId = resolveUnitId(deviceUnitId)
        val builder = GDIWifiSetup.VerifyConnectionNotification.newBuilder()
        return with(WifiSetupCodec(resolvedUnitId)) { builder.setWifiSetupAgent(toProtoAgent(message.wifiSetupAgent)) }.build()
    }

    fun toProtoUpdateRequest(
        message: WifiSetupMessage.UpdateAccessPointRequest,
        deviceUnitId: UnitId
    ): GDIWifiSetup.UpdateAccessPointRequest {
        val resolvedUnitId = resolveUnitId(deviceUnitId)
        val builder = GDIWifiSetup.UpdateAccessPointRequest.newBuilder()
        return with(WifiSetupCodec(resolvedUnitId)) { builder.setWifiSetupAgent(toProtoAgent(message.wifiSetupAgent)) }.build()
    }

    /**
     * Repeated fields become lists, which are empty when the device sent none. limits and
     * needsCredentials are null only when the field is absent, so an explicit false for
     * needsCredentials stays distinct from an unset one.
     */
    fun fromProtoDevice(proto: WifiSetup.WifiSetupDevice): WifiSetupDevice = WifiSetupDevice(
        scannedAccessPoints = proto.scannedApsList.map(::fromProtoScannedAccessPoint),
        storedAccessPoints = proto.storedApsList.map(::fromProtoStoredAccessPoint),
        limits = proto.takeIf { it.hasLimits() }?.let { fromProtoLimits(it.limits) },
        needsCredentials = proto.takeIf { it.hasNeedsCredentials() }?.needsCredentials
    )

    /**
     * credentials, limits and gcsLocationType are each null when their field is absent. Stored
     * access points are always a list, which may be empty.
     */
    fun fromProtoAgent(proto: WifiSetup.WifiSetupAgent): WifiSetupAgent = WifiSetupAgent(
        credentials = proto.takeIf { it.hasCredentials() }?.let { fromProtoCredentials(it.credentials) },
        storedAccessPoints = proto.storedApsList.map(::fromProtoStoredAccessPoint),
        limits = proto.takeIf { it.hasLimits() }?.let { fromProtoLimits(it.limits) },
        gcsLocationType = proto.takeIf { it.hasGcsLocation() }?.gcsLocation?.let(::fromProtoGcsLocation)
    )

    /**
     * Only non-null optional fields are set. Unset ones then fail their has-check in
     * fromProtoAgent and come back as null, so a round trip keeps the nulls.
     */
    fun toProtoAgent(agent: WifiSetupAgent): WifiSetup.WifiSetupAgent {
        var builder = WifiSetup.WifiSetupAgent.newBuilder()
        agent.credentials?.let { builder = builder.setCredentials(toProtoCredentials(it)) }
        agent.limits?.let { builder = builder.setLimits(toProtoLimits(it)) }
        agent.gcsLocationType?.let { builder = builder.setGcsLocation(toProtoGcsLocation(it)) }
        // Stored access points are added last and always; an empty list adds nothing.
        return builder.addAllStoredAps(
            agent.storedAccessPoints.map(::toProtoStoredAccessPoint)
        ).build()
    }

    /**
     * All four fields are copied without has-checks, so an unset field arrives as the protobuf
     * default value rather than null.
     */
    fun fromProtoCredentials(proto: WifiSetup.OAuthCredentials): OAuthCredentials = OAuthCredentials(
        consumerKey = proto.consumerKey,
        consumerSecret = proto.consumerSecret,
        oauthToken = proto.oauthToken,
        oauthSecret = proto.oauthSecret
    )

    /**
     * Every field is set on each call; the model fields are passed straight to the setters with no
     * null handling here.
     */
    fun toProtoCredentials(credentials: OAuthCredentials): WifiSetup.OAuthCredentials = WifiSetup.OAuthCredentials.newBuilder()
        .setConsumerKey(credentials.consumerKey)
        .setConsumerSecret(credentials.consumerSecret)
        .setOauthToken(credentials.oauthToken)
        .setOauthSecret(credentials.oauthSecret)
        .build()

    /**
     * Each getter is read first and its value is then kept only if the has-check passes. For
     * example, maxAccessPoints set to 5 with maxFavorites unset gives Limits(5, null).
     */
    fun fromProtoLimits(proto: WifiSetup.Limits): Limits = Limits(
        maxAccessPoints = proto.maxAccessPoints.takeIf { proto.hasMaxAccessPoints() },
        maxFavorites = proto.maxFavorites.takeIf { proto.hasMaxFavorites() }
    )

    // A null limit stays unset, so fromProtoLimits reads it back as null.
    fun toProtoLimits(limits: Limits): WifiSetup.Limits {
        val builder = WifiSetup.Limits.newBuilder()
        limits.maxAccessPoints?.let { builder.setMaxAccessPoints(it) }
        limits.maxFavorites?.let { builder.setMaxFavorites(it) }
        return builder.build()
    }

    /**
     * A one-to-one mapping; toProtoGcsLocation is its exact inverse, so a value survives a round
     * trip unchanged (for example TEST becomes Test and then TEST again).
     */
    fun fromProtoGcsLocation(type: WifiSetup.GcsLocationType): GcsLocationType = when (type) {
        WifiSetup.GcsLocationType.PRODUCTION -> GcsLocationType.Production
        WifiSetup.GcsLocationType.CHINA -> GcsLocationType.China
        WifiSetup.GcsLocationType.TEST -> GcsLocationType.Test
        WifiSetup.GcsLocationType.STAGE -> GcsLocationType.Stage
    }

    fun toProtoGcsLocation(type: GcsLocationType): WifiSetup.GcsLocationType = when (type) {
        GcsLocationType.Production -> WifiSetup.GcsLocationType.PRODUCTION
        GcsLocationType.China -> WifiSetup.GcsLocationType.CHINA
        GcsLocationType.Test -> WifiSetup.GcsLocationType.TEST
        GcsLocationType.Stage -> WifiSetup.GcsLocationType.STAGE
    }

    /**
     * One-to-one with toProtoSecurityType: WPA2 becomes Wpa2 and maps back to WPA2. Adding a
     * constant to either enum means updating both mappings.
     */
    fun fromProtoSecurityType(type: WifiSetup.SecurityType): SecurityType = when (type) {
        WifiSetup.SecurityType.OPEN -> SecurityType.Open
        WifiSetup.SecurityType.WEP -> SecurityType.Wep
        WifiSetup.SecurityType.WPA -> SecurityType.Wpa
        WifiSetup.SecurityType.WPA2 -> SecurityType.Wpa2
    }

    fun toProtoSecurityType(type: SecurityType): WifiSetup.SecurityType = when (type) {
        SecurityType.Open -> WifiSetup.SecurityType.OPEN
        SecurityType.Wep -> WifiSetup.SecurityType.WEP
        SecurityType.Wpa -> WifiSetup.SecurityType.WPA
        SecurityType.Wpa2 -> WifiSetup.SecurityType.WPA2
    }

    /**
     * Names match one-to-one in both directions. Status is only decoded when the stored access
     * point has the field set (see fromProtoStoredAccessPoint), so ConnectionStatus.Unknown
     * arrives only when the device sent it explicitly.
     */
    fun fromProtoStatusType(type: WifiSetup.StatusType): ConnectionStatus = when (type) {
        WifiSetup.StatusType.Unknown -> ConnectionStatus.Unknown
        WifiSetup.StatusType.ConnectionSuccess -> ConnectionStatus.ConnectionSuccess
        WifiSetup.StatusType.InvalidCredentials -> ConnectionStatus.InvalidCredentials
        WifiSetup.StatusType.NotFound -> ConnectionStatus.NotFound
        WifiSetup.StatusType.NoDHCP -> ConnectionStatus.NoDHCP
        WifiSetup.StatusType.NoInternet -> ConnectionStatus.NoInternet
        WifiSetup.StatusType.CaptivePortal -> ConnectionStatus.CaptivePortal
    }

    fun toProtoStatusType(status: ConnectionStatus): WifiSetup.StatusType = when (status) {
        ConnectionStatus.Unknown -> WifiSetup.StatusType.Unknown
        ConnectionStatus.ConnectionSuccess -> WifiSetup.StatusType.ConnectionSuccess
        ConnectionStatus.InvalidCredentials -> WifiSetup.StatusType.InvalidCredentials
        ConnectionStatus.NotFound -> WifiSetup.StatusType.NotFound
        ConnectionStatus.NoDHCP -> WifiSetup.StatusType.NoDHCP
        ConnectionStatus.NoInternet -> WifiSetup.StatusType.NoInternet
        ConnectionStatus.CaptivePortal -> WifiSetup.StatusType.CaptivePortal
    }

    /**
     * macAddress is read without a has-check, so an unset field yields an empty byte array, not
     * null. signal is null when unset.
     */
    fun fromProtoScannedAccessPoint(proto: WifiSetup.ScannedAccessPoint): ScannedAccessPoint =
        ScannedAccessPoint(
            ssid = proto.ssid,
            securityType = fromProtoSecurityType(proto.securityType),
            macAddress = proto.macAddress.toByteArray(),
            signal = proto.takeIf { it.hasSignalStrength() }?.signalStrength
        )

    /**
     * ssid, securityType, passwordLen and passwordIsHex are always read. Every other field is null
     * unless its has-check passes, and the byte fields are copied out of their ByteStrings into
     * new arrays.
     */
    fun fromProtoStoredAccessPoint(proto: WifiSetup.StoredAccessPoint): StoredAccessPoint =
        StoredAccessPoint(
            ssid = proto.ssid,
            securityType = fromProtoSecurityType(proto.securityType),
            passwordLength = proto.passwordLen,
            passwordIsHex = proto.passwordIsHex,
            isFavorite = proto.takeIf { it.hasFavorite() }?.favorite,
            timeStamp = proto.takeIf { it.hasTimestamp() }?.timestamp,
            password = proto.takeIf { it.hasPassword() }?.password?.toByteArray(),
            macAddress = proto.takeIf { it.hasMacAddress() }?.macAddress?.toByteArray(),
            connectionStatus = proto.takeIf { it.hasStatusType() }?.statusType?.let(::fromProtoStatusType)
        )

    /**
     * The four required fields are always written, and toProtoSecurityType maps the enum back to
     * its proto value.
     */
    fun toProtoStoredAccessPoint(storedAccessPoint: StoredAccessPoint): WifiSetup.StoredAccessPoint {
        var builder = WifiSetup.StoredAccessPoint
            .newBuilder()
            .setSsid(storedAccessPoint.ssid)
            .setSecurityType(toProtoSecurityType(storedAccessPoint.securityType))
            .setPasswordLen(storedAccessPoint.passwordLength)
            .setPasswordIsHex(storedAccessPoint.passwordIsHex)

        // Each optional field is set only when non-null. This mirrors the has-checks in
        // fromProtoStoredAccessPoint, so absent values decode back as null.
        storedAccessPoint.isFavorite?.let { builder = builder.setFavorite(it) }
        storedAccessPoint.timeStamp?.let { builder = builder.setTimestamp(it.toInt()) }
        // ByteString.copyFrom copies the array, so later changes to the model's password or MAC
        // bytes do not alter the built message.
        storedAccessPoint.password?.let { builder = builder.setPassword(ByteString.copyFrom(it)) }
        storedAccessPoint.macAddress?.let { builder = builder.setMacAddress(ByteString.copyFrom(it)) }
        storedAccessPoint.connectionStatus?.let { builder = builder.setStatusType(toProtoStatusType(it)) }

        return builder.build()
    }
}
