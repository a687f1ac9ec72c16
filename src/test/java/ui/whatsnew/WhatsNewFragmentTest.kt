package ui.whatsnew

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The what's-new screen as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class WhatsNewFragmentTest {

    @Test
    fun thePagesComeBackWhenTheScreenIsRestoredInANewProcess() {
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = WhatsNewFragment().apply { arguments = bundleOf("unseenItems" to arrayOf("MapUpdate", "AutoMapDownload")) }
        first.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val saved = Bundle().also { first.saveInstanceState(it) }

        // A new activity from the saved state alone, as after the process was killed: its view model starts empty.
        val restored = Robolectric.buildActivity(AppCompatActivity::class.java).setup(saved).get()
        val pager = restored.supportFragmentManager.fragments.filterIsInstance<WhatsNewFragment>().single()
            .requireView().findViewById<ViewPager2>(R.id.whatsNewViewPager)
        assertEquals(2, pager.adapter!!.itemCount)
    }
}
