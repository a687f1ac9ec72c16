package app.devicehost

import android.content.Context
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.setup.HandshakeOptions

/**
 * An interface for all data that needs to be stored locally
 * This interface can be customized per application in init functions
 */
interface SetupEnvironment {
    /**
     * The current application context
     */
    val appContext: Context
    val mtuSize: Int

    /**
     * Whether device management is supported
     */
    val isPairingSupported: Boolean

    /**
     * Whether the user is in a pairing flow
     */
    val isPairingInProgress: Boolean

    /**
     * Returns the device name given a product number
     * @param productNumber is the device product number
     */
    fun getDeviceTypeName(productNumber: String): String

    open class SetupEnvironmentDefaults {

        companion object {
            /**
             * Fixed at 24 whatever the environment; `this` is not consulted.
             */
            fun defaultMtuSize(`this`: SetupEnvironment): Int = 24

            /**
             * The name comes only from GarminDeviceType's lookup by product number.
             */
            fun resolveDeviceTypeName(`this`: SetupEnvironment, productNumber: String) =
                GarminDeviceType.lookupDeviceName(productNumber)

            fun resolveHandshakeOptions(
                `this`: SetupEnvironment,
                productNumber: String,
                `default`: Boolean
            ): HandshakeOptions {
                // A handshake option listed for the product number always wins. `default` only
                // chooses the fallback when the lookup finds nothing: true gives
                // RESPECT_ALWAYS_ON, false gives RESPECT_INITIALIZE.
                return GarminDeviceType.lookupByProductNumber[productNumber]?.handshakeOptions ?: if (`default`) {
                    HandshakeOptions.RESPECT_ALWAYS_ON
                } else {
                    HandshakeOptions.RESPECT_INITIALIZE
                }
            }
        }
    }

    /**
     * Returns the HandshakeOptions for a given product number
     * @param productNumber is the device product number
     * @param `default` If this is true, return the RESPECT_ALWAYS_ON handshake options,
     * and if false, return the RESPECT_INITIALIZE handshake options
     */
    fun getHandshakeOptions(productNumber: String, `default`: Boolean): HandshakeOptions
}
