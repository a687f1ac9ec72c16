/*
 * Converts Wi-Fi setup protobuf messages to and from the encrypted byte field carried by the GDI
 * wrapper messages, with the device's unsigned unit id as the key input to PayloadCipher. Outgoing
 * agent messages are serialized and then encrypted. Incoming wrappers expose their decrypted,
 * parsed agent or device message through extension properties. These extensions are members of the
 * value class, so a caller needs a codec in scope, for example through with(codec). Each getter
 * decrypts and parses again on every access and caches nothing.
 */
package com.garmin.explore.deviceinteraction.wifi

import app.device.UnitId
import app.device.unitIdUnsignedValue
import com.garmin.proto.generated.GDIWifiSetup
import com.garmin.proto.generated.WifiSetup
import com.google.protobuf.ByteString
import com.google.protobuf.Message

/**
 * Encrypts and decrypts the Wi-Fi setup payloads of a device with the [PayloadCipher] key
 * derived from its [unitId].
 */
@JvmInline
value class WifiSetupCodec(val unitId: UnitId) {

    /**
     * The wrapper's field holds only the ciphertext of the serialized message, never the plain
     * protobuf bytes.
     */
    private fun encryptMessage(message: Message): ByteString =
        ByteString.copyFrom(PayloadCipher.encrypt(unitId.unitIdUnsignedValue(), message.toByteArray()))

    internal val GDIWifiSetup.UpdateAccessPointRequest.wifiSetupAgent: WifiSetup.WifiSetupAgent
        get() = decryptAgent(encryptedWifiProtobuf)

    internal val GDIWifiSetup.VerifyConnectionNotification.wifiSetupAgent: WifiSetup.WifiSetupAgent
        get() = decryptAgent(encryptedWifiProtobuf)

    internal val GDIWifiSetup.AccessPointScanCompleteNotification.wifiSetupDevice: WifiSetup.WifiSetupDevice
        get() = decryptDevice(encryptedWifiProtobuf)

    internal val GDIWifiSetup.ConnectionVerificationStatusNotification.wifiSetupDevice: WifiSetup.WifiSetupDevice
        get() = decryptDevice(encryptedWifiProtobuf)

    internal val GDIWifiSetup.StoredAccessPointResponse.wifiSetupDevice: WifiSetup.WifiSetupDevice
        get() = decryptDevice(encryptedWifiProtobuf)

    internal val GDIWifiSetup.UpdateAccessPointResponse.wifiSetupDevice: WifiSetup.WifiSetupDevice
        get() = decryptDevice(encryptedWifiProtobuf)

    /**
     * Returns the builder, so this call can be chained with other setters.
     */
    internal fun GDIWifiSetup.UpdateAccessPointRequest.Builder.setWifiSetupAgent(wifiSetupAgent: WifiSetup.WifiSetupAgent): GDIWifiSetup.UpdateAccessPointRequest.Builder =
        setEncryptedWifiProtobuf(encryptMessage(wifiSetupAgent))

    internal fun GDIWifiSetup.VerifyConnectionNotification.Builder.setWifiSetupAgent(wifiSetupAgent: WifiSetup.WifiSetupAgent): GDIWifiSetup.VerifyConnectionNotification.Builder =
        setEncryptedWifiProtobuf(encryptMessage(wifiSetupAgent))

    /**
     * Uses the same unit id key input as encryptMessage, so both sides must use the same unit id;
     * an exception from decrypt or parseFrom reaches the caller.
     */
    private fun decryptAgent(payload: ByteString): WifiSetup.WifiSetupAgent =
        WifiSetup.WifiSetupAgent.parseFrom(PayloadCipher.decrypt(unitId.unitIdUnsignedValue(), payload.toByteArray()))

    private fun decryptDevice(payload: ByteString): WifiSetup.WifiSetupDevice =
        WifiSetup.WifiSetupDevice.parseFrom(PayloadCipher.decrypt(unitId.unitIdUnsignedValue(), payload.toByteArray()))
}
