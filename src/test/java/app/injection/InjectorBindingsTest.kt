package app.injection

import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import application.AndroidProcessRunner
import application.withServicesBound
import base.BaseActivity
import base.BaseDialogFragment
import base.BaseFragment
import base.BaseService
import hf.InjectingApplication
import java.io.File
import map.MapEngineService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.MainActivity

/** Each screen and service that the app creates gets its injector, and the start's bound services reach their activity. */
@RunWith(AndroidProcessRunner::class)
class InjectorBindingsTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The manifest's activities and services and the nav graphs' destinations that inject themselves, through their base or their own code. */
    private fun injectedClasses(): List<Class<*>> {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES)
        val destinations = File("src/main/res/xml").listFiles { file -> file.name.matches(Regex("nav_graph.*\\.xml")) }!!
            .flatMap { Regex("<(?:fragment|dialog|activity)\\b[^>]*android:name=\"([^\"]+)\"").findAll(it.readText()).map { m -> m.groupValues[1] } }
        return (info.activities.orEmpty().map { it.name } + info.services.orEmpty().map { it.name } + destinations).distinct()
            .mapNotNull { runCatching { Class.forName(it) }.getOrNull() }
            .filter { type ->
                listOf(BaseActivity::class.java, BaseService::class.java, BaseFragment::class.java, BaseDialogFragment::class.java)
                    .any { it.isAssignableFrom(type) } ||
                    // Fragments on other bases inject themselves too (FragmentInjector) and have their injector beside them.
                    Fragment::class.java.isAssignableFrom(type) &&
                    listOf("MembersInjector", "Injector").any { runCatching { Class.forName(type.name + it) }.isSuccess }
            }
    }

    @Test
    fun everyActivityServiceAndDestinationIsInjected() {
        val classes = injectedClasses()
        assertTrue("found ${classes.size}", classes.size > 50)
        val missing = classes.filter { type ->
            // Activities and services attached to the app, fragments to a host, as Android hands them to their base.
            val instance: Any = when {
                BaseActivity::class.java.isAssignableFrom(type) ->
                    Robolectric.buildActivity(type.asSubclass(BaseActivity::class.java)).get()
                BaseService::class.java.isAssignableFrom(type) -> Robolectric.buildService(type.asSubclass(BaseService::class.java)).get()
                else -> (type.getDeclaredConstructor().newInstance() as Fragment).also(::attach)
            }
            try {
                InjectingApplication.inject(instance, app)
                false
            } catch (e: IllegalArgumentException) {
                if (e.message?.startsWith("No injector bound") != true) throw e
                true
            }
        }
        assertEquals("No injector bound for", emptyList<String>(), missing.map { it.name })
    }

    /**
     * Adds [fragment] to a host of its own, up to CREATED. Its onAttach injects it; whatever that or its onCreate
     * throws, its host is set, and the test injects it again itself.
     */
    private fun attach(fragment: Fragment) {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        runCatching {
            host.supportFragmentManager.beginTransaction().add(fragment, null)
                .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
        }
    }

    @Test
    fun mainActivityReachesTheMapEngineService() {
        val activity = withServicesBound {
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
        }
        val field = MainActivity::class.java.getDeclaredField("mapEngineConnection").apply { isAccessible = true }
        val connection = field.get(activity) as ui.BoundServiceConnection
        assertTrue(connection.isConnected)
        assertTrue(connection.service is MapEngineService)
    }
}
