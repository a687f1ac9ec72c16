/*
 * Tests FeedbackSuccessFragment on a plain FragmentActivity, with the test App replacing the app's
 * injection so the fragment gets only the recording tracker. A real NavController is built from
 * the app's navigation graph with a navigator that only creates destinations, moved to the
 * feedback success destination and attached to the fragment's view. Clicking the action button and
 * then pausing and resuming the activity acts out leaving for the support page and coming back.
 * The tracker and its events list live in the companion because Robolectric builds App itself, and
 * clearEvents empties the list before each test.
 */
package ui.feedback

import analytics.ExploreAnalytics.Event
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import dagger.android.AndroidInjector
import hf.InjectingApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * After negative feedback the screen offers the support page; the visit is tracked and, back from
 * it, the screen goes on to App Info.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FeedbackSuccessFragmentTest.App::class)
class FeedbackSuccessFragmentTest {

    class App : InjectingApplication() {
        override fun androidInjector() = AndroidInjector<Any> {
            if (it is FeedbackSuccessFragment) FeedbackSuccessFragmentMembersInjector.injectAnalytics(it, tracker)
        }
    }

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that the fragment's views inflate with it.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Registered under the name fragment, so the graph's fragment destinations resolve to plain
     * NavDestinations and no fragment transactions take place.
     */
    @Navigator.Name("fragment")
    class FragmentDestinations : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    companion object {
        /**
         * Shared by App and the tests through the companion, and cleared before each test so one
         * test's events do not show up in another.
         */
        val events = mutableListOf<String>()
        val tracker = object : AnalyticsEventTracker {
            override fun initialize() = Unit
            override fun logEvent2(event: AnalyticsEventTracker.EventType) { events += event.id }
            override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {
                events += event.id
            }
        }
    }

    @Before
    fun clearEvents() {
        events.clear()
    }

    @Test
    fun supportVisitIsTrackedAndReturnGoesToAppInfo() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        // isFeedbackPositive false selects the negative message that is checked below.
        val fragment = FeedbackSuccessFragment().apply { arguments = Bundle().apply { putBoolean("isFeedbackPositive", false) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Enters the account graph first and then the success screen, so the current destination
        // starts as feedbackSuccessFragment; the same navigator also serves dialog destinations.
        val nav = NavController(host).apply {
            navigatorProvider.addNavigator(FragmentDestinations())
            navigatorProvider.addNavigator("dialog", FragmentDestinations())
            setGraph(R.navigation.nav_graph)
            navigate(R.id.nav_graph_account)
            navigate(R.id.feedbackSuccessFragment)
        }
        // Attached to the fragment's view so that the fragment's navigation finds this controller.
        Navigation.setViewNavController(fragment.requireView(), nav)

        assertEquals(host.getString(R.string.label_negative_feedback_full_alpha), host.findViewById<TextView>(R.id.feedback_confirmation_message).text)
        // Gives the support URL an activity that can open it; the second test leaves this out.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(host.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(host.getString(R.string.garmin_support_page_url))), browser
        )
        host.findViewById<Button>(R.id.action_button).performClick()
        // Pausing and resuming stands for the return from the support page, which is expected to
        // navigate to appInfo.
        controller.pause().resume()

        // Only the post-action event is expected to be logged.
        assertEquals(listOf(Event.SubmitManualFeedbackPostAction.id), events)
        assertEquals(R.id.appInfo, nav.currentDestination?.id)
    }

    @Test
    fun supportPageThatNothingOpensKeepsTheScreenOnReturn() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        val fragment = FeedbackSuccessFragment().apply { arguments = Bundle().apply { putBoolean("isFeedbackPositive", false) } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val nav = NavController(host).apply {
            navigatorProvider.addNavigator(FragmentDestinations())
            navigatorProvider.addNavigator("dialog", FragmentDestinations())
            setGraph(R.navigation.nav_graph)
            navigate(R.id.nav_graph_account)
            navigate(R.id.feedbackSuccessFragment)
        }
        Navigation.setViewNavController(fragment.requireView(), nav)

        // With nothing able to open the support URL, the return is expected to leave the screen
        // where it is.
        host.findViewById<Button>(R.id.action_button).performClick()
        controller.pause().resume()

        assertEquals(R.id.feedbackSuccessFragment, nav.currentDestination?.id)
    }
}
