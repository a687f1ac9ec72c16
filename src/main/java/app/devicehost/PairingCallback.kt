/*
 * Merges connection and authentication callbacks into one listener type. The two authentication
 * events get default bodies that forward to empty static helpers, so implementers override only
 * what they use.
 */
package app.devicehost

import com.garmin.android.deviceinterface.connection.ConnectionCallback
import com.garmin.android.gfdi.AuthRegistry

/**
 * Interface for all pairing device initialization events
 * It's a combination of 2 different state listeners
 */
interface PairingCallback : ConnectionCallback, AuthRegistry.Callback {
    /**
     * Reorders the arguments into the helper's ediv, rand, ltk order: the diversifier goes before
     * the random number.
     */
    override fun onDeviceAuthenticated(macAddress: String, randomNumber: ByteArray, encryptedDiversifier: ByteArray, longTermKey: ByteArray) =
        PairingCallbackDefaults.onPairingKeysReceived(this, macAddress, encryptedDiversifier, randomNumber, longTermKey)

    /**
     * The passkey value is passed on in the bond-state slot.
     */
    override fun onPasskeyRequired(macAddress: String, passkeyScalar: Int) =
        PairingCallbackDefaults.onBondStateChanged(this, macAddress, passkeyScalar)

    open class PairingCallbackDefaults {

        companion object {
            fun onPairingKeysReceived(
                `this`: PairingCallback,
                macAddress: String,
                ediv: ByteArray,
                rand: ByteArray,
                ltk: ByteArray
            ) { }

            fun onBondStateChanged(`this`: PairingCallback, macAddress: String, bondState: Int) {

            }
        }
    }
}
