/*
 * Starts the subscription management activity for a unit in the activation flow. It checks that
 * the activity's single fragment carries that flow and lets ordinary URLs load. It also checks
 * that the success outcome URL finishes the activity with RESULT_OK. The test runs under
 * AndroidProcessRunner rather than the plain Robolectric runner.
 */
package ui.devices.subscription

import android.app.Activity
import android.net.Uri
import android.os.Looper
import app.device.UnitId
import app.device.unitIdFromLong
import application.AndroidProcessRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.devices.subscription.UacConfiguration.Companion.UacFlow

/** A device's subscription flow: the web flow's return URL ends the activity with its outcome. */
@RunWith(AndroidProcessRunner::class)
class SubscriptionManagementActivityTest {

    @Test
    fun theSuccessUrlEndsTheFlowWithTheSuccessCodeOtherUrlsLoad() {
        // createIntent carries the unit and the flow that the fragment reads back.
        val intent = SubscriptionManagementActivity.createIntent(RuntimeEnvironment.getApplication(),
            UnitId.unitIdFromLong(3_000_000_001L), UacFlow.ACTIVATION)
        val activity = Robolectric.buildActivity(SubscriptionManagementActivity::class.java, intent).setup().get()
        // single() requires the activity to host exactly one fragment after setup.
        val fragment = activity.supportFragmentManager.fragments.single() as SubscriptionFragment
        assertEquals(UacFlow.ACTIVATION, fragment.uacFlow)

        // false means the URL is left to load, and true means the fragment handles it.
        assertFalse(fragment.shouldOverrideUrl(Uri.parse("https://example.org/plans")))
        assertTrue(fragment.shouldOverrideUrl(Uri.parse(LteUacOutcome.SUCCESS.url)))
        // The main looper is idled before the result is read, so outcome handling queued on the
        // main thread has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
