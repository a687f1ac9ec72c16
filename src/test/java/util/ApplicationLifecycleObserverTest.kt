/*
 * Robolectric test of the observer from ApplicationLifecycleObserverFactory, driven by a hand-made
 * LifecycleOwner through start, stop and start again. Real in-memory Room databases back the map
 * download manager and the paired-device cache. Constructor arguments the test never reaches come
 * from notOnThisPath. On stop it checks the automatic download manager's card event and lists, and
 * that a ForegroundServiceBroker start was requested. The broker is then started by hand and must
 * stop itself when the owner starts again. ForegroundServiceHelper's static connection fields are
 * set before the test and restored after it through reflection.
 */
package util

import android.content.ComponentName
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import app.device.UnitId
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.services.ForegroundServiceBroker
import com.garmin.android.services.ForegroundServiceHelper
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import device.pairing.IndividualDeviceRecord
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import map.ImportMapsController
import map.MapType
import map.automatic.MapAutomaticDownloadCardEvent
import map.automatic.MapAutomaticDownloadManager
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadFilter
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import services.ExploreServiceCompat
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository

/**
 * In the background the automatic map download card is put away (the cancelled maps are kept) and,
 * while devices are paired, the foreground service broker keeps the process alive; back in the
 * foreground the broker is stopped.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationLifecycleObserverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("maps", 0))
    /**
     * allowMainThreadQueries lets DAO calls made from the test thread run against both in-memory
     * databases.
     */
    private val mapDatabase = Room.inMemoryDatabaseBuilder(context, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val deviceDatabase = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val mapSettings = MapSettingsRepository(prefs)
    /**
     * Only the collaborators on the automatic download path are real; the rest come from
     * notOnThisPath. Both dispatchers are Unconfined, so coroutines start in the caller at once.
     */
    private val downloadManager = ExploreMapDownloadManager(
        context, notOnThisPath(), DownloadsDatabase(mapDatabase.getMapDownloadDao(), mapDatabase.getDownloadDao(), mapDatabase),
        MapFilesManager(context, ImportMapsController(MapDirectorySettings(prefs))),
        SharedState(), notOnThisPath(),
        MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
        notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), MapAutomaticDownloadSettingsRepository(prefs),
        CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined), MapFeatureSettings(prefs)
    )

    // The manager's watchers of downloads and of the network run on its io dispatcher: that one
    // drops them, as they have no part in this.
    private val automaticMaps = MapAutomaticDownloadManager(
        downloadManager, notOnThisPath(),
        CoroutineDispatcherProvider(Executor { }.asCoroutineDispatcher(), Dispatchers.Unconfined), context.resources
    )

    // The broker helper keeps its connection process-wide: it starts unconnected here and is given back.
    private val helperState = listOf("serviceConnected", "boundServiceMessenger").map { name ->
        ForegroundServiceHelper::class.java.getDeclaredField(name).apply { isAccessible = true }.let { it to it.get(null) }
    }

    /**
     * Sets the first recorded field, serviceConnected, to a fresh AtomicBoolean(false);
     * boundServiceMessenger keeps its current value.
     */
    @Before
    fun unconnected() = helperState.first().first.set(null, AtomicBoolean(false))

    @After
    fun close() {
        // Puts back the values both fields held when the test instance was built, then closes both
        // in-memory databases.
        helperState.forEach { (field, value) -> field.set(null, value) }
        mapDatabase.close()
        deviceDatabase.close()
    }

    @Test
    fun backgroundHidesTheCardKeepingCancelledMapsAndKeepsPairedDevicesServedUntilForeground() = runBlocking {
        // The broker is created but not started, and its binder is registered so a bindService to
        // its component reaches this instance.
        val broker = Robolectric.buildService(ForegroundServiceBroker::class.java).create()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, ForegroundServiceBroker::class.java), broker.get().onBind(Intent())
        )
        // Saves one paired device marked connected before the observer is attached, so the cache
        // already holds it when the owner stops.
        GcmCacheDaoProvider(deviceDatabase).getGcmCacheDevicesDao().saveDevice(
            IndividualDeviceRecord(
                unitId = UnitId(3_000_123u), applicationKey = "key", productDisplayName = "Handheld", productNumber = "3968",
                softwareVersion = "2.10", categories = DeviceCategories(setOf("outdoor")), vendorDeviceXml = byteArrayOf(9),
                lastConnectedTimestamp = 5L, displayName = "Mine", connectionType = DeviceConnectionType.BLE,
                macAddress = "AA:BB:CC:DD:EE:FF", gbleEdiv = byteArrayOf(1), gbleRand = byteArrayOf(2), gbleLongTermKey = byteArrayOf(3), isConnected = true,
            )
        )
        // A registry from createUnsafe does not enforce that lifecycle events arrive on the main
        // thread.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        owner.lifecycle.addObserver(
            ApplicationLifecycleObserverFactory.provideObserver(
                automaticMaps, ExploreServiceCompat(context), GcmCacheDaoProvider(deviceDatabase).getGcmCacheDevicesDao()
            )
        )
        // Starting first makes the later stop a real move from foreground to background.
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // "alps" is offered as available, and "pyrenees" is cancelled without ever having been
        // offered.
        automaticMaps.offer(setOf(pkg("alps")))
        automaticMaps.cancelDownload("pyrenees")

        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)

        // After stop, the card event is HIDE, the available list is emptied and the cancelled id
        // is kept.
        assertEquals(MapAutomaticDownloadCardEvent.HIDE, automaticMaps.cardEventFlow.first().value)
        assertTrue(automaticMaps.getAvailableList().isEmpty())
        assertEquals(setOf("pyrenees"), automaticMaps.getCanceledMapIds())
        // The broker start is requested asynchronously, so the loop idles the main looper and
        // polls Robolectric's started-service queue every 10 ms for up to 10 s.
        val deadline = System.currentTimeMillis() + 10_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            started = shadowOf(context).nextStartedService
            Thread.sleep(10)
        }
        assertEquals(ForegroundServiceBroker::class.java.name, started?.component?.className)
        // Delivers the captured intent as a start command (flags 0, start id 1), so the broker
        // runs as a started service before the return to the foreground.
        broker.withIntent(started).startCommand(0, 1)
        ShadowLooper.idleMainLooper()

        // Back in the foreground the observer must stop the broker; isStoppedBySelf records that
        // the service called stopSelf.
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(broker.get()).isStoppedBySelf)
    }

    /**
     * The id is reused as the name and the file stem, so "alps" gives a NOT_INSTALLED package with
     * one 100-byte item "alps.img".
     */
    private fun pkg(id: String) =
        DownloadPackage(id, 1, MapType.TPFIND, id, InstalledStatus.NOT_INSTALLED, listOf(DownloadItem("$id.img", "https://maps.test/$id.img", id, 1, size = 100)))

    private companion object {
        /** A dependency that the tested calls never reach: any use of it fails the test. */
        inline fun <reified T> notOnThisPath(): T {
            // An interface gets a dynamic Proxy whose every method throws an AssertionError naming
            // the type and the method.
            val type = T::class.java
            if (type.isInterface) {
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    throw AssertionError("${type.simpleName}.${method.name} is not on this path")
                } as T
            }
            // A class cannot be proxied this way, so sun.misc.Unsafe is reached through its
            // private theUnsafe field. allocateInstance then creates the object without running
            // any constructor, leaving every field at its JVM default.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
        }
    }
}
