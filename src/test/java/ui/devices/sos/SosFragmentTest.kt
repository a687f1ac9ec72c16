/*
 * Runs the SOS fragment inside a plain activity, under a test application that injects it by hand
 * over an in-memory messages database. The test checks when the button for opening earlier SOS
 * threads is shown. The injector gives the fragment real data sources built reflectively over the
 * shared DAO, and proxies or constructor-less instances for everything else. The test inserts a
 * thread, adds the fragment and waits for the button to hide. It then inserts a message, pauses
 * and resumes the activity, and waits for the button to appear.
 */
package ui.devices.sos

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.room.Room
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import dagger.android.AndroidInjector
import devices.ExploreDeviceFeaturesDataSource
import hf.InjectingApplication
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.garmin.android.apps.explore.R
import ui.messages.MessagesDataSource

/** The SOS screen, injected through its own injector as the component does, over an in-memory message store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SosFragmentTest.App::class)
class SosFragmentTest {

    class App : InjectingApplication() {
        /**
         * Lazy, so the database is built on first use after the application exists, and the
         * fragment and the test share one instance.
         */
        val messagesDb by lazy { Room.inMemoryDatabaseBuilder(this, RoomMessagesDatabase::class.java).allowMainThreadQueries().build() }
        val dao: MessagesDao by lazy { MessagesDatabaseAccessor(messagesDb).getMessagesDao() }

        // The collaborators the screen doesn't reach here: interfaces' streams never emit, classes are
        // allocated without their constructor.
        private fun <T> unused(type: Class<T>): T = type.cast(
            when {
                // Hands out the DAO the test writes to, so anything built over it reads the test's
                // data.
                type == MessagesDao::class.java -> dao
                type == android.content.Context::class.java -> this
                // A real capability manager over the pairing database provider's DAO, built
                // instead of a proxy.
                type == GfdiSupportedCapabilityManager::class.java -> GfdiSupportedCapabilityManager(
                    PairingDatabaseProvider(this).createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao())
                // Built through its single public constructor, with each parameter filled
                // recursively by unused.
                type == ActiveLineDataSource::class.java ->
                    type.constructors.single().let { c -> c.newInstance(*c.parameterTypes.map { unused(it) }.toTypedArray()) }
                // Observable-returning methods give a stream that never emits. Any other call
                // fails with the method's name, so an unexpected use stops the test.
                type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    if (method.returnType == Observable::class.java) Observable.never<Any>() else error("unused: ${method.name}")
                }
                else -> {
                    // The instance comes from sun.misc.Unsafe.allocateInstance, reached by
                    // reflection on its theUnsafe field, and its fields keep default values.
                    val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
                    unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
                }
            }
        )

        /**
         * Calls the class's only declared constructor, even a private one, with every parameter
         * from unused. single() throws if the class declares more than one constructor.
         */
        private fun <T> build(type: Class<T>): T = type.declaredConstructors.single().let { c ->
            c.isAccessible = true
            type.cast(c.newInstance(*c.parameterTypes.map { unused(it) }.toTypedArray()))
        }

        /**
         * Injects only SosFragment; the activity and any other target are left untouched.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target !is SosFragment) return@AndroidInjector
            SosFragmentInjector.injectDevicesDao(target, unused(GcmCacheDevicesDao::class.java))
            SosFragmentInjector.injectAdapter(target, unused(ExploreDeviceManager::class.java))
            SosFragmentInjector.injectFeaturesDataSource(target, build(ExploreDeviceFeaturesDataSource::class.java))
            SosFragmentInjector.injectMessagesDataSource(target, build(MessagesDataSource::class.java))
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private val unit = UnitId(3_000_000_001u)
    /**
     * A new thread id for each test instance.
     */
    private val thread = UUID.randomUUID()

    @Test
    fun earlierSosMessagesOfTheUnitCanBeOpened() {
        // The thread belongs to the same unit that the fragment's deviceUnitId argument names
        // below.
        runBlocking { app.dao.insertThread(ThreadEntity(thread, unit, null, true, null, null, null)) }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The unit is passed as a Long under deviceUnitId, and 3_000_000_001L equals unit.
        val fragment = SosFragment().apply { arguments = Bundle().apply { putLong("deviceUnitId", 3_000_000_001L) } }
        // commitNow attaches the fragment synchronously, so its view exists when the helper looks
        // it up.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // An SOS thread without messages offers nothing to open.
        assertEquals(View.GONE, buttonOnceIt(fragment, View.GONE))

        // Called without runBlocking; the main-thread query allowance lets it write from the test
        // thread.
        app.dao.insertMessage(MessageEntity(UUID.randomUUID(), unit, thread, 1, Date(1_000), null, null, null, 3, "Help",
            null, null, null, null, null, null, false, null, null))
        // The test relies on this pause and resume for the fragment to reflect the new message.
        controller.pause().resume()
        assertEquals(View.VISIBLE, buttonOnceIt(fragment, View.VISIBLE))
    }

    /**
     * Polls the previous-threads button up to 200 times, idling the main looper and sleeping 10 ms
     * between checks. It returns the wanted visibility once reached, or else the last one seen, so
     * the caller's assertEquals shows the actual value on timeout.
     */
    private fun buttonOnceIt(fragment: SosFragment, visibility: Int): Int {
        val button = fragment.requireView().findViewById<View>(R.id.view_previous_sos_threads)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (button.visibility == visibility) return visibility
            Thread.sleep(10)
        }
        return button.visibility
    }
}
