package app.devicehost

import com.garmin.android.deviceinterface.connection.ConnectionCallback
import com.garmin.android.gfdi.AuthRegistry

/**
 * Interface for all pairing device initialization events
 * It's a combination of 2 different state listeners
 */
interface PairingCallback : ConnectionCallback, AuthRegistry.Callback {
    /**
     * Empty default bodies. Each takes the implementing callback explicitly as `this` and ignores
     * every argument.
     */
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
