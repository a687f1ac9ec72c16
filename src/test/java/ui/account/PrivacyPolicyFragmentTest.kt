/*
 * Hosts PrivacyPolicyFragment in a themed FragmentActivity that implements its Callback and
 * records each answer in order. Next starts disabled, and a click on it reports declined. Checking
 * the toggle enables Next, and the following click reports accepted.
 */
package ui.account

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import com.garmin.android.apps.explore.R
import dagger.android.AndroidInjector
import hf.InjectingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Chinese privacy step: Next tells the host accepted only while the policy's toggle is checked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PrivacyPolicyFragmentTest.App::class)
class PrivacyPolicyFragmentTest {

    /** The fragment has nothing to inject; the app's component doesn't hold its host yet. */
    class App : InjectingApplication() {
        /**
         * No target gets anything injected.
         */
        override fun androidInjector() = AndroidInjector<Any> { }
    }

    class Host : FragmentActivity(), PrivacyPolicyFragment.Callback {
        val answers = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the fragment's views inflate with the app
            // theme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun onDeclined() { answers += "declined" }
        override fun onAccepted() { answers += "accepted" }
    }

    @Test
    fun nextDeclinesUntilThePolicyIsAcceptedThenAccepts() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views can be found immediately after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PrivacyPolicyFragment.newInstance()).commitNow()
        val next = host.findViewById<Button>(R.id.nextButton)
        val toggle = host.findViewById<CheckBox>(R.id.toggle)

        assertFalse(next.isEnabled)
        // performClick calls the click listener even on a disabled view, which is how this click
        // reaches the fragment.
        next.performClick()
        // Setting isChecked fires the checkbox's change listener, which is expected to enable
        // Next.
        toggle.isChecked = true
        assertTrue(next.isEnabled)
        next.performClick()

        assertEquals(listOf("declined", "accepted"), host.answers)
    }
}
