/*
 * Answers the GFDI authentication layer's requests for one connection by passing almost every call
 * to the shared AuthRegistry, keyed by the connection id. Passkey prompts wait there until they
 * are answered, and stored keys are read and saved there. The only local decision is whether
 * Garmin authentication may run, which checks the phone's manufacturer and the device's Bluetooth
 * bond state. The context is narrowed to the application context so the delegate does not keep an
 * activity alive.
 */
package com.garmin.android.gfdi

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import com.garmin.android.deviceinterface.utils.BluetoothUtils
import com.garmin.gfdi.auth.AuthCallbacks
import com.garmin.gfdi.auth.AuthDataProvider

class DefaultAuthDelegate(
    context: Context,
    private val macAddress: String
) : AuthDataProvider {

    // The internal application context
    private val context = context.applicationContext

    override fun onOutOfBandPasskeyRequired(connectionId: String, passkeyHandler: AuthCallbacks) {
        // Out-of-band passkeys pass no timeout, unlike the pairing passkey request below.
        AuthRegistry.getInstance().awaitPasskey(connectionId, passkeyHandler, null)
    }

    override fun onDevicePairingPasskeyRequired(
        connectionId: String,
        passkeyTimeout: Int,
        passkeyHandler: AuthCallbacks) {
        AuthRegistry.getInstance().awaitPasskey(connectionId, passkeyHandler, passkeyTimeout)
    }

    override fun getEncryptedDiversifier(connectionId: String): ByteArray? {
        return AuthRegistry.getInstance().getEncryptedDiversifier(connectionId)
    }

    override fun getLongTermKey(connectionId: String): ByteArray? {
        return AuthRegistry.getInstance().getLongTermKey(connectionId)
    }

    override fun getRandomNumber(connectionId: String): ByteArray? {
        return AuthRegistry.getInstance().getRandomNumber(connectionId)
    }

    override fun isGarminAuthAllowed(connectionId: String): Boolean {
        // The connection id is used as the Bluetooth address here, so it must be a MAC address
        // string that the adapter accepts.
        val bluetoothDevice : BluetoothDevice =
            BluetoothUtils.getBluetoothAdapter(context).getRemoteDevice(connectionId)

        // Garmin authentication is always allowed on VIVO devices.
        if(Build.MANUFACTURER?.uppercase() == "VIVO") {
            return true
        }

        // Otherwise it is only allowed while the device is not bonded.
        return bluetoothDevice.bondState != BluetoothDevice.BOND_BONDED
    }

    override fun saveAuthenticationInfo(
        connectionId: String,
        ltk: ByteArray,
        ediv: ByteArray,
        randomNumber: ByteArray) {
        AuthRegistry.getInstance().registerAuthInfo(connectionId, ltk, ediv, randomNumber)
    }

    override fun saveOutOfBandPasskey(connectionId: String, passkey: ByteArray) {
        AuthRegistry.getInstance().setOutOfBandPasskey(connectionId, passkey)
    }
}
