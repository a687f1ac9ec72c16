package app.injection

import android.content.ComponentName
import android.content.Intent
import map.MapEngineService
import map.download.MapDownloadService
import sync.SyncSchedulerAndroidService
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import application.StartApplication
import com.garmin.android.apps.explore.R
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ShareLogsActor
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.OAuth2DIClientConfig
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.work.impl.WorkManagerImpl
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import io.reactivex.Flowable
import io.reactivex.Observable
import java.lang.reflect.Modifier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Before
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import ui.MainActivity
import ui.SplashScreenActivity

/**
 * The start's screens come up through the app's component: the splash screen routes where its view
 * model says, MainActivity shows its bottom navigation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartScreensTest.App::class)
class StartScreensTest {

    /** The component as the application builds it, with stand-ins for the inputs that other parts still owe. */
    class App : StartApplication() {
        override fun onCreate() {
            (component as AccountDetailsSubcomponent.AppComponentImpl).apply {
                mapSnapshotGeneratorProvider = Provider { none() }
                mapEngineProvider = Provider { none() } // libmapengine can't be had
            }
            super.onCreate()
        }
    }

    /** WorkManager and mobile auth keep process-wide state: what this test sets up is undone, and none is found. */
    private val processState = listOf(
        WorkManagerImpl::class.java, AuthenticationHelper::class.java, SystemAcctMgr::class.java,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr"),
    ).flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .map { field -> field.apply { isAccessible = true }.let { it to it.get(null) } }

    @Before
    fun forgetWorkManager() = processState.filter { it.first.declaringClass == WorkManagerImpl::class.java }.forEach { it.first.set(null, null) }

    @After
    fun restoreProcessState() = processState.forEach { (field, value) -> field.set(null, value) }

    @Test
    fun signedOutTheSplashScreenOpensSignInAndMainActivityShowsItsTabs() {
        val app = RuntimeEnvironment.getApplication()
        // As authentication.MobileAuthLifecycleObserver initializes mobile auth; nobody signed in.
        AuthenticationHelper.initialize(
            ctx = app,
            oAuth1ConnectConsumerConfig = null,
            oAuth2DIClientConfig = OAuth2DIClientConfig.Builder()
                .prod(OAuth2DIClient(id = "client", secret = "")).test(OAuth2DIClient(id = "client", secret = "")).build(),
            callback = object : AuthenticationHelper.EventCallback {
                override fun onEnvChanged(newEnv: GarminEnvironment) {}
                override fun onShareLogs(actor: ShareLogsActor) {}
                override fun onUserSignedIn(account: GarminAccount, signInType: AuthenticationHelper.UserSignInType) {}
                override fun onUserSignedOut(account: GarminAccount?) {}
            },
            chinaPiplConsent = false,
        )
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivityForResult?.intent
            Thread.sleep(10)
        }
        assertEquals("com.garmin.android.library.mobileauth.ui.AuthenticationActivity", next?.component?.className)

        // Its services are not started here (Robolectric would connect them with no binder).
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).apply {
            get().supportFragmentManager.fragmentFactory = object : FragmentFactory() { // the tabs' screens are left empty
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
            }
        }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(R.id.map, tabs.selectedItemId)
        assertTrue(tabs.menu.findItem(R.id.saved).isVisible)
    }

    private companion object {
        /** A stand-in that answers nothing: an interface's proxy, or a class's instance with no fields set. */
        inline fun <reified T> none(): T = if (T::class.java.isInterface) {
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
                when (method.returnType) {
                    Boolean::class.javaPrimitiveType -> false
                    Observable::class.java -> Observable.never<Any>()
                    Flowable::class.java -> Flowable.never<Any>()
                    Flow::class.java -> emptyFlow<Any>()
                    else -> null
                }
            } as T
        } else {
            val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
            unsafe.allocateInstance(T::class.java) as T
        }
    }
}
