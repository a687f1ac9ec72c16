package app.injection

import android.content.Intent
import dagger.android.AndroidInjector
import hf.InjectingApplication
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.util.MapShareBroadcastReceiver
import util.ShareBroadcastReceiver

/**
 * The component injects each Android object that arrives (here the share-callback receivers) with
 * the app's objects, one tracker for the whole app; a class it has no injector for is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppComponentTest.App::class)
class AppComponentTest {

    /** Stands for ExploreApplication (not in the build yet), whose own fields it leaves alone. */
    class App : InjectingApplication() {
        private val component by lazy { AccountDetailsSubcomponent.create(this) }

        override fun androidInjector() = AndroidInjector<Any> { if (it !== this) component.inject(it) }
    }

    @Test
    fun shareCallbacksGetTheAppsTrackerAndUnknownClassesAreRefused() {
        val context = RuntimeEnvironment.getApplication()
        val gpxExport = ShareBroadcastReceiver().apply { onReceive(context, Intent()) }
        val mapShare = MapShareBroadcastReceiver().apply { onReceive(context, Intent()) }

        assertNotNull(gpxExport.analyticsTracker)
        assertSame(gpxExport.analyticsTracker, mapShare.analyticsTracker)
        assertThrows(IllegalArgumentException::class.java) { InjectingApplication.inject(Any(), context) }
    }
}
