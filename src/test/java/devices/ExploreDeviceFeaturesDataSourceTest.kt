/*
 * Builds ExploreDeviceFeaturesDataSource by reflection from its single constructor, filling each
 * parameter through unused. It checks two jobs: listing paired units by the capability bits stored
 * in the connect capabilities database, and a unit's mailbox-check flag taken from
 * FakeEmergencyMessaging's states. Only the capabilities DAO, the capability manager built on it
 * and the fake messaging are real. Interface parameters become proxies whose Observable methods
 * never emit and whose other methods throw; other classes are allocated without a constructor.
 * bytesWith writes the capability rows with one bit per flag.
 */
package devices

import app.device.UnitId
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.messages.FakeEmergencyMessaging
import com.garmin.explore.deviceinteraction.messages.MessagesStatusModel
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import device.pairing.ConnectDeviceCapabilitiesEntity
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The paired devices that can message or navigate, read from the stored capabilities, and a unit's
 * mailbox-check flag from the messaging delegate's state.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreDeviceFeaturesDataSourceTest {
    /**
     * The capabilities DAO over the app's pairing database, shared with the
     * GfdiSupportedCapabilityManager that unused builds.
     */
    private val capabilitiesDao = PairingDatabaseProvider(RuntimeEnvironment.getApplication())
        .createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
    private val messaging = FakeEmergencyMessaging()

    // The collaborators these jobs don't reach: interfaces' streams never emit, classes are
    // allocated without their constructor (the line store is built, its status stream is read).
    private fun <T> unused(type: Class<T>): T = type.cast(
        when {
            // Checked first, so a parameter the fake can fill gets the one messaging instance the
            // tests drive.
            type.isAssignableFrom(FakeEmergencyMessaging::class.java) -> messaging
            // Proxy for interfaces; any call that does not return an Observable throws with the
            // method name.
            type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                if (method.returnType == Observable::class.java) Observable.never<Any>() else error("unused: ${method.name}")
            }
            // ActiveLineDataSource's single constructor does run, with its own parameters filled
            // recursively through unused.
            type == ActiveLineDataSource::class.java -> type.constructors.single().let { c -> c.newInstance(*c.parameterTypes.map { unused(it) }.toTypedArray()) }
            type == GfdiSupportedCapabilityManager::class.java -> GfdiSupportedCapabilityManager(capabilitiesDao)
            else -> {
                // Reaches sun.misc.Unsafe by reflection to allocate an instance without running
                // any constructor or initializer, leaving fields at their defaults.
                val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
                unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
            }
        }
    )

    /**
     * The data source must declare exactly one constructor; single throws otherwise.
     */
    private val source = ExploreDeviceFeaturesDataSource::class.java.declaredConstructors.single().let { c ->
        c.newInstance(*c.parameterTypes.map { unused(it) }.toTypedArray()) as ExploreDeviceFeaturesDataSource
    }

    private fun bytesWith(vararg capabilities: GfdiSupportedCapability): ByteArray {
        // Sized for the largest flag: a largest flag of 10 gives 10 / 8 + 1 = 2 bytes.
        val bytes = ByteArray(capabilities.maxOf { it.flag } / 8 + 1)
        // Flag f sets bit f % 8 of byte f / 8; flag 10, for example, ORs 1 shl 2 = 4 into byte 1.
        capabilities.forEach { bytes[it.flag / 8] = (bytes[it.flag / 8].toInt() or (1 shl it.flag % 8)).toByte() }
        return bytes
    }

    @Test
    fun pairedDevicesByCapability() = runBlocking(Dispatchers.IO) {
        capabilitiesDao.insert(ConnectDeviceCapabilitiesEntity(UnitId(1u), "AA", bytesWith(GfdiSupportedCapability.INREACH, GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)))
        capabilitiesDao.insert(ConnectDeviceCapabilitiesEntity(UnitId(2u), "BB", bytesWith(GfdiSupportedCapability.GNCS)))
        capabilitiesDao.insert(ConnectDeviceCapabilitiesEntity(UnitId(3u), "CC", bytesWith(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT)))

        // Only unit 1 has INREACH, so it alone messages; units 1 and 3 have
        // NAVIGATION_SYNC_SUPPORT, and only unit 2 has GNCS.
        assertEquals(listOf(UnitId(1u)), source.getPairedMessagingDevices().blockingFirst())
        assertEquals(listOf(UnitId(1u), UnitId(3u)), source.getPairedNavigationDevices().blockingFirst())
        assertEquals(listOf(UnitId(2u)), source.getGncsDevices().blockingFirst())
        // The non-stream variants give the same lists directly.
        assertEquals(listOf(UnitId(1u)), source.getPairedMessagingCapableDevices())
        assertEquals(listOf(UnitId(1u), UnitId(3u)), source.getPairedNavigationCapableDevices())
    }

    @Test
    fun mailboxCheckFlagEmitsOnlyItsChanges() {
        val unit = UnitId(9u)
        fun state(checking: Boolean, at: Long) = mapOf(unit to MessagesStatusModel(null, checking, null, null, Date(at), null))
        // Emitted before subscribing.
        messaging.states.accept(state(false, 1))
        val flags = source.getMailboxCheckObservable(unit).test()

        // Same flag as before with only the date changed, so no new value follows the first false.
        messaging.states.accept(state(false, 2))
        messaging.states.accept(state(true, 3))
        messaging.states.accept(state(false, 4))

        flags.assertValues(false, true, false)
    }
}
