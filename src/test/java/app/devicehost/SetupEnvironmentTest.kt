/*
 * Checks the fallbacks SetupEnvironmentDefaults gives for a product number that no device model
 * lists: the handshake follows the default flag, and the device type name is null.
 */
package app.devicehost

import android.content.Context
import com.garmin.device.pairing.setup.HandshakeOptions
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A product that no device model lists gets the handshake its caller asks for by default, and no name. */
@RunWith(RobolectricTestRunner::class)
class SetupEnvironmentTest {
    /**
     * This environment names every product after its own number and answers every handshake query
     * with RESPECT_INITIALIZE, so any result that differs from these comes from the defaults, not
     * from the overrides.
     */
    private val environment = object : SetupEnvironment {
        override val appContext: Context = RuntimeEnvironment.getApplication()
        override val mtuSize = 24
        override val isPairingSupported = true
        override val isPairingInProgress = false
        override fun getDeviceTypeName(productNumber: String) = productNumber
        override fun getHandshakeOptions(productNumber: String, default: Boolean) = HandshakeOptions.RESPECT_INITIALIZE
    }

    @Test
    fun unknownProductFallsBackToTheDefaultHandshake() {
        val defaults = SetupEnvironment.SetupEnvironmentDefaults
        // With default true the answer is RESPECT_ALWAYS_ON, although the environment itself would
        // say RESPECT_INITIALIZE.
        assertSame(HandshakeOptions.RESPECT_ALWAYS_ON, defaults.resolveHandshakeOptions(environment, "9999", true))
        assertSame(HandshakeOptions.RESPECT_INITIALIZE, defaults.resolveHandshakeOptions(environment, "9999", false))
        assertNull(defaults.resolveDeviceTypeName(environment, "9999"))
    }
}
