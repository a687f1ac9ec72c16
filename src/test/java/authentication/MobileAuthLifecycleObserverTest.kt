/*
 * Builds a MobileAuthLifecycleObserver from real in-memory account, work and map-download
 * collaborators. It moves a lifecycle owner to ON_START and checks that mobile auth is
 * initialized, then signs out through AuthenticationHelper. It then polls the main looper until an
 * activity is started, and checks the login relay and the state of the unique web-sync work.
 * Mobile auth keeps static state for the whole process, so the static non-final fields are copied
 * when the test is built and written back in restore. Collaborators the path never calls come from
 * notOnThisPath.
 */
package authentication

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.mappackage.SupportedMapPackages
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.database.DatabaseModule
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.explore.mapdownload.database.MapDownloadDatabase
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import com.garmin.network.ErrorParser
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import map.ImportMapsController
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadFilter
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import providers.ChinaFeatures
import sync.InreachWebSyncWorker
import sync.LibraryWebSyncWorker
import ui.SplashScreenActivity
import ui.map.MapDirectorySettings
import ui.map.MapSettingsRepository
import util.CoroutineDispatcherProvider
import util.MapFeatureSettings

/** The app's start initializes mobile auth; a sign-out stops the web sync and opens the splash screen. */
@RunWith(RobolectricTestRunner::class)
class MobileAuthLifecycleObserverTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Account database built the way the app builds it; the retriever below reads and writes
     * tokens through its accessTokenDao.
     */
    private val daos = DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(app))
    private val retriever = AccountManager.ExploreAccessTokenRetriever(
        daos.accessTokenDao,
        GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(emptyList()), OkHttpClient()),
    )
    /**
     * Runs each task on the calling thread, so WorkManager's enqueue and cancel work is done
     * before the call returns and the state checks at the end can read it at once.
     */
    private val direct = Executor { it.run() }
    /**
     * Built directly, so this test has its own WorkManager backed by the inline executor instead
     * of the process-wide instance.
     */
    private val workManager = WorkManagerImpl(
        app, Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build(), WorkManagerTaskExecutor(direct), true
    )
    /**
     * Mode 0 is Context.MODE_PRIVATE; the same preferences back every map settings repository
     * below.
     */
    private val prefs = RxSharedPreferences.create(app.getSharedPreferences("maps", 0))
    /**
     * In-memory, so nothing outlives the test; allowMainThreadQueries keeps Room from throwing
     * when it is queried on the Robolectric test thread.
     */
    private val mapDatabase = Room.inMemoryDatabaseBuilder(app, MapDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val mapSettings = MapSettingsRepository(prefs)
    /**
     * Real download stores and settings, with notOnThisPath for the dependencies that sign-out
     * never touches; Unconfined dispatchers run its coroutines inline on the calling thread.
     */
    private val downloadManager = ExploreMapDownloadManager(
        app, notOnThisPath(), DownloadsDatabase(mapDatabase.getMapDownloadDao(), mapDatabase.getDownloadDao(), mapDatabase),
        MapFilesManager(app, ImportMapsController(MapDirectorySettings(prefs))),
        SharedState(), notOnThisPath(),
        MapDownloadFilter(SupportedMapPackages(emptyList()), notOnThisPath(), notOnThisPath(), notOnThisPath(), mapSettings),
        notOnThisPath(), notOnThisPath(), mapSettings, notOnThisPath(), MapAutomaticDownloadSettingsRepository(prefs),
        CoroutineDispatcherProvider(Dispatchers.Unconfined, Dispatchers.Unconfined), MapFeatureSettings(prefs)
    )

    /** Mobile auth keeps its setup and its listeners process-wide: both are given back afterwards. */
    private val mobileAuthState = listOf(
        AuthenticationHelper::class.java,
        SystemAcctMgr::class.java,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr"),
    ).flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .map { field -> field.apply { isAccessible = true }.let { it to it.get(null) } }
    /**
     * The reflected field comes back as Object, and the cast to a generic mutable list cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private val listeners = AuthenticationHelper::class.java.getDeclaredField("eventListeners")
        .apply { isAccessible = true }.get(AuthenticationHelper) as MutableList<AuthenticationHelper.EventCallback>
    /**
     * A copy taken before the observer registers anything, so restore can tell old listeners from
     * new ones.
     */
    private val listenersBefore = listeners.toList()

    @After
    fun restore() {
        // Writes each saved static value back, including isInitialized, which the test clears.
        mobileAuthState.forEach { (field, value) -> field.set(null, value) }
        // Drops every callback added during the test, such as one registered at start, and keeps
        // those that were there before.
        listeners.retainAll(listenersBefore)
        mapDatabase.close()
    }

    @Test
    fun startInitializesMobileAuthAndASignOutCancelsTheWebSyncAndOpensTheSplash() {
        // Clears the flag so that the assertion after ON_START can pass only if the observer
        // initialized mobile auth; first throws if no such static field exists.
        mobileAuthState.first { it.first.name == "isInitialized" }.first.set(null, false)
        // The one-hour delay keeps the worker from running, so the work stays enqueued until
        // something cancels it.
        val webSync = OneTimeWorkRequest.Builder(LibraryWebSyncWorker::class.java).setInitialDelay(1, TimeUnit.HOURS).build()
        // result.get() blocks until the enqueue is recorded; the final assertion looks the work up
        // by this same unique name.
        workManager.enqueueUniqueWork("LIBRARY_WEB_SYNC_WORK", ExistingWorkPolicy.KEEP, webSync).result.get()
        val clientIds = object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = ""
        }
        val observer = MobileAuthLifecycleObserver(
            app, notOnThisPath(), LibraryWebSyncWorker.Canceller(workManager, SyncStateStore()),
            InreachWebSyncWorker.Scheduler(workManager), downloadManager, retriever, clientIds, ChinaFeatures(),
        )
        // createUnsafe skips LifecycleRegistry's main-thread checks.
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        owner.lifecycle.addObserver(observer)
        // Moving from INITIALIZED to STARTED delivers ON_CREATE and then ON_START to the observer,
        // synchronously.
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(AuthenticationHelper.isInitialized)

        // The reaction to sign-out can finish on other threads, so the loop below waits for it
        // instead of asserting at once.
        AuthenticationHelper.signOut()
        val deadline = System.currentTimeMillis() + 10_000
        var started: Intent? = null
        // Gives up after 10 s, leaving started null, and the assertion below then fails on a null
        // class name.
        while (started == null && System.currentTimeMillis() < deadline) {
            // Runs the tasks posted to the main looper; nextStartedActivity consumes the next
            // recorded intent, and the sleep gives background threads time to post more.
            ShadowLooper.idleMainLooper()
            started = shadowOf(app).nextStartedActivity
            Thread.sleep(10)
        }

        assertEquals(SplashScreenActivity::class.java.name, started?.component?.className)
        assertEquals(false, retriever.getLoginStateRelay().value)
        // single() also asserts that exactly one work entry exists under the name.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosForUniqueWork("LIBRARY_WEB_SYNC_WORK").get().single().state)
    }

    private companion object {
        /** A dependency that the tested calls never reach (the device sync service has no session). */
        inline fun <reified T> notOnThisPath(): T {
            // reified T makes the requested class readable at runtime inside the inline function.
            val type = T::class.java
            if (type.isInterface) {
                // Proxy routes every call to the handler, even toString, equals and hashCode, so
                // any use of the object fails with an AssertionError that names the method.
                return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                    throw AssertionError("${type.simpleName}.${method.name} is not on this path")
                } as T
            }
            // For a class, allocateInstance creates an object without running any constructor, so
            // every field keeps its default of null, zero or false.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
        }
    }
}
