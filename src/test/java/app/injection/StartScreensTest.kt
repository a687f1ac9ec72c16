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
import java.lang.reflect.Modifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.MainActivity
import ui.SplashScreenActivity

/**
 * The start's screens come up through the manifest's application (ExploreApplication) and its component:
 * the splash screen routes where its view model says, MainActivity shows its bottom navigation.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {

    /** WorkManager and mobile auth keep process-wide state: what this test sets up is undone. */
    private val processState = listOf(
        WorkManagerImpl::class.java, AuthenticationHelper::class.java, SystemAcctMgr::class.java,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr"),
    ).flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) } }
        .map { field -> field.apply { isAccessible = true }.let { it to it.get(null) } }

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

}
