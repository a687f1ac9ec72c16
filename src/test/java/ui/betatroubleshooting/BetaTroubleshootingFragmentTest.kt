/*
 * Adds the beta troubleshooting fragment to a bare activity under the app's test component, lays
 * its list out and reads the three cards' titles in order. It checks that the first card's first
 * button is hidden. Clicking the second card's first button must start a send intent whose text is
 * the account-name message string.
 */
package ui.betatroubleshooting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.injection.AppComponentTest
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The three cards, each button bound to its own action, through the app's component. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppComponentTest.App::class)
class BetaTroubleshootingFragmentTest {

    @Test
    fun theCardsShowInOrderAndTheEmailButtonSendsTheAccountMessage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, BetaTroubleshootingFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Measuring and laying out the list is what makes the RecyclerView create the card views
        // read below.
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        val cards = (0 until list.childCount).map { list.getChildAt(it) }

        assertEquals(listOf(R.string.title_beta_opt_in, R.string.title_beta_email_list, R.string.title_beta_update_not_appearing)
            .map { activity.getString(it) }, cards.map { it.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals(View.GONE, cards[0].findViewById<View>(R.id.button1).visibility)

        cards[1].findViewById<View>(R.id.button1).performClick()
        // Idling runs any work the click posted, so the started activity is recorded before
        // nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(activity.getString(R.string.message_beta_my_account_name_is), sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
