/*
 * Shows the unit's SOS message thread fragment in history mode and checks that a stored message's
 * text appears in its list. A test application injects the fragment by hand over an in-memory
 * messages database. Some dependencies are built directly, some reflectively through their
 * constructors, and the ones the screen doesn't reach are proxies or constructor-less instances.
 * The test stores a thread and one message, adds the fragment, then polls the list's text views
 * until the message shows.
 */
package ui.devices.sos

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import dagger.android.AndroidInjector
import devices.ExploreDeviceFeaturesDataSource
import devices.messages.MessengerIntegrationService
import hf.InjectingApplication
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.messages.MessageViewStateStore
import ui.messages.MessagesDataSource
import ui.messages.models.MessagesSharedViewModelFactory
import ui.stringformat.DateFormatter

/** The unit's SOS thread, injected through its own injector as the component does, over an in-memory message store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SosMessageThreadFragmentTest.App::class)
class SosMessageThreadFragmentTest {

    class App : InjectingApplication() {
        /**
         * Lazy, so the database is built after the application exists, and the injected objects
         * and the test share one instance.
         */
        val messagesDb by lazy { Room.inMemoryDatabaseBuilder(this, RoomMessagesDatabase::class.java).allowMainThreadQueries().build() }
        val dao: MessagesDao by lazy { MessagesDatabaseAccessor(messagesDb).getMessagesDao() }

        // What the screen doesn't reach here: interfaces' streams never emit (no unit is connected), their suspend
        // calls return nothing at once; classes are allocated without their constructor.
        private fun <T> unused(type: Class<T>): T = type.cast(
            when {
                // Hands out the DAO the test writes to, so the data sources built over it read the
                // stored thread and message.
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
                // Proxies answer by method. observeConnectedDevices gives a single empty set,
                // Observable and Flowable methods never emit, and suspend methods return null. Any
                // other call fails with the method's name.
                type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
                    when {
                        // Matched by name before the return type check, so this Observable emits
                        // once instead of never.
                        method.name == "observeConnectedDevices" -> Observable.just(emptySet<UnitId>())
                        method.returnType == Observable::class.java -> Observable.never<Any>()
                        method.returnType == io.reactivex.Flowable::class.java -> io.reactivex.Flowable.never<Any>()
                        // A trailing Continuation argument marks a suspend method, and returning
                        // null completes it at once with null. args is null for methods without
                        // parameters, hence the safe call.
                        args?.lastOrNull() is Continuation<*> -> null
                        else -> error("unused: ${method.name}")
                    }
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
         * Only SosMessageThreadFragment is injected, and each of its seven dependencies is set
         * through its injector.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target !is SosMessageThreadFragment) return@AndroidInjector
            // The date formatter and the view state store use their ordinary constructors.
            SosMessageThreadFragmentInjector.injectDateFormatter(target, DateFormatter(this))
            SosMessageThreadFragmentInjector.injectFeaturesDataSource(target, build(ExploreDeviceFeaturesDataSource::class.java))
            SosMessageThreadFragmentInjector.injectAdapter(target, unused(ExploreDeviceManager::class.java))
            SosMessageThreadFragmentInjector.injectMessageListener(target, MessageViewStateStore())
            SosMessageThreadFragmentInjector.injectMessagesDataSource(target, build(MessagesDataSource::class.java))
            // The view model factory and the messenger service get their constructor parameters
            // from unused, so any MessagesDao they take is the test DAO.
            SosMessageThreadFragmentInjector.injectMessageModel(target, build(MessagesSharedViewModelFactory::class.java))
            SosMessageThreadFragmentInjector.injectMessengerService(target, build(MessengerIntegrationService::class.java))
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A different unit from the one in the SOS fragment test.
     */
    private val unit = UnitId(3_000_000_002u)

    @Test
    fun theUnitsSosThreadShowsItsMessages() {
        val thread = UUID.randomUUID()
        // The thread and its message are stored before the fragment starts, so its first load can
        // already see them.
        runBlocking { app.dao.insertThread(ThreadEntity(thread, unit, null, true, null, null, null)) }
        app.dao.insertMessage(MessageEntity(UUID.randomUUID(), unit, thread, 1, Date(1_000), null, null, null, 3, "Need help at the ridge",
            null, null, null, null, null, null, false, null, null))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = SosMessageThreadFragment().apply {
            // History mode is requested, and 3_000_000_002L equals unit.
            arguments = Bundle().apply { putLong("deviceUnitId", 3_000_000_002L); putBoolean("isHistory", true) }
        }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.messages)
        // Polls up to 200 times. Each pass idles the main looper so list updates land, returns as
        // soon as a text view shows the message, and otherwise sleeps 10 ms.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.texts().any { it == "Need help at the ridge" }) return
            Thread.sleep(10)
        }
        // Reached only on timeout; the failure message lists every text found in the list.
        assertTrue(list.texts().toString(), list.texts().any { it == "Need help at the ridge" })
    }

    /**
     * Collects the text of every TextView under this view, depth first, so nested row contents are
     * found.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
