/*
 * Runs the app's start screens under a runner that starts the app as a process would, and checks
 * them through their views and fragments. Each test builds one activity with Robolectric. It then
 * polls by idling the main looper and sleeping 10 ms until the expected activity or fragment shows
 * up or a deadline passes, because these screens reach their state asynchronously. The first test
 * follows the signed-out path from the splash screen to sign-in and then checks MainActivity's
 * tabs. The second walks the sign-in welcome, terms and web pages, and the third presses the token
 * sign-in's toolbar back button.
 */
package app.injection

import android.content.ComponentName
import android.content.Intent
import application.AndroidProcessRunner
import map.MapEngineService
import map.download.MapDownloadService
import sync.SyncSchedulerAndroidService
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import com.garmin.android.apps.explore.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garmin.android.library.mobileauth.ui.AuthenticationActivity
import com.garmin.android.library.mobileauth.ui.OAuth2ITSignInActivity
import android.app.Activity
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.MainActivity
import ui.SplashScreenActivity
import android.content.pm.PackageInfo
import android.widget.Button
import android.widget.CheckBox
import org.robolectric.shadows.ShadowWebView

/**
 * The start's screens come up through the manifest's application (ExploreApplication) and its component,
 * started as a process starts it (mobile auth initialized by the application's lifecycle observer): the
 * splash screen routes where its view model says, MainActivity resumes with its bottom navigation.
 */
@RunWith(AndroidProcessRunner::class)
class StartScreensTest {

    @Test
    fun signedOutTheSplashScreenOpensSignInAndMainActivityShowsItsTabs() {
        // The application is needed further down to declare the services unbindable before
        // MainActivity is built.
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // One deadline bounds the wait for the splash screen's route, ten seconds from now; the
        // sign-in wait below reuses it plus ten seconds, so both waits together take at most
        // twenty seconds.
        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        // Idling the looper runs the splash screen's posted work. The loop ends once the splash
        // has started an activity for a result, or when the deadline passes with next still null,
        // which then fails the class-name assertion.
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Only activities started for a result are read here, so a plain startActivity from
            // the splash would never end this loop early.
            next = shadowOf(splash).nextStartedActivityForResult?.intent
            Thread.sleep(10)
        }
        // With a null intent or component the safe calls give null, so a missing route fails this
        // assertion instead of throwing.
        assertEquals("com.garmin.android.library.mobileauth.ui.AuthenticationActivity", next?.component?.className)
        // Sign-in places its welcome page in its content frame.
        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java, next).setup().get()
        // A lambda, so each check asks the fragment manager again instead of keeping the first,
        // possibly null, answer.
        val welcome = { signIn.supportFragmentManager.findFragmentById(R.id.connect_sso_content_frame) }
        while (welcome() == null && System.currentTimeMillis() < deadline + 10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNotNull(welcome())

        // Its services are not started here (Robolectric would connect them with no binder).
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        // apply runs on the controller before setup, so the factory is installed before the
        // activity's creation adds or restores fragments. Only NavHostFragment is built for real;
        // every other class name yields a blank Fragment, so no tab screen runs its own code.
        val main = Robolectric.buildActivity(MainActivity::class.java).apply {
            get().supportFragmentManager.fragmentFactory = object : FragmentFactory() { // the tabs' screens are left empty
                override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                    if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
            }
        }.setup().get()
        // Idling lets work posted during creation run before the bottom navigation is read.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        assertEquals(View.VISIBLE, tabs.visibility)
        // The map tab is the one selected after start, and the saved tab's item is shown.
        assertEquals(R.id.map, tabs.selectedItemId)
        assertTrue(tabs.menu.findItem(R.id.saved).isVisible)
    }

    @Test
    fun signInsWelcomeNamesItsButtonsAndSignInOpensTheSignInPage() {
        // The web view package is set before the activity is built, so Robolectric already reports
        // it when the sign-in web page is created later in this test.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" }) // a phone's web view
        // An empty Intent: sign-in starts with no extras here, unlike the intent the splash screen
        // passes in the first test.
        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java, Intent()).setup().get()
        val page = { signIn.supportFragmentManager.findFragmentById(R.id.connect_sso_content_frame) }
        // Polls by the simple class name of the fragment in the content frame, with a fresh
        // ten-second deadline on each call, then asserts the name, so a timeout fails showing the
        // name actually found.
        fun waitFor(name: String) {
            val deadline = System.currentTimeMillis() + 10_000
            while (page()?.javaClass?.simpleName != name && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(name, page()?.javaClass?.simpleName)
        }
        waitFor("WelcomeFrag")
        assertEquals("Create account", signIn.findViewById<Button>(R.id.create_account_button).text.toString())
        val signInButton = signIn.findViewById<Button>(R.id.sign_in_button)
        assertEquals("Sign in", signInButton.text.toString())

        // Sign in leads to the terms page first; its checkbox has to be ticked before next leads
        // on to the web sign-in page.
        signInButton.performClick()
        waitFor("TermsOfUseFrag")
        signIn.findViewById<CheckBox>(R.id.tos_eula_checkbox).performClick()
        signIn.findViewById<Button>(R.id.terms_of_use_button_next).performClick()
        waitFor("SignInWebFrag")
        assertEquals("Sign in", signIn.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun theSignInPageOfTheTokenSignInGoesBackFromItsToolbar() {
        // Same web view package as in the previous test, set before the activity is built.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        val signIn = Robolectric.buildActivity(OAuth2ITSignInActivity::class.java, Intent()).setup().get()
        // Idling lets the toolbar finish its setup before its children are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The navigation button has no id of its own. It is found among the toolbar's children as
        // the ImageButton whose content description equals the toolbar's navigation content
        // description; first throws if there is none.
        val toolbar = signIn.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is ImageButton && it.contentDescription == toolbar.navigationContentDescription }
            .performClick()
        // The back button finishes the activity with RESULT_CANCELED rather than a result.
        assertTrue(signIn.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signIn).resultCode)
    }

}
