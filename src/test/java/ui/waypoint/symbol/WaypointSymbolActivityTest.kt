package ui.waypoint.symbol

import android.app.Activity
import android.os.Looper
import app.display.ChainStep
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The symbol picker as the app's component injects it: the lists by category, and a tapped symbol handed back. */
@RunWith(RobolectricTestRunner::class)
class WaypointSymbolActivityTest {

    @Test
    fun theFirstListedMarkerIsHandedBackWhenTapped() {
        val activity = Robolectric.buildActivity(WaypointSymbolActivity::class.java).setup().get()
        repeat(200) {
            if (activity.adapter.itemCount > 1) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // No recent symbols yet: the markers' heading comes first, then the general symbols.
        assertEquals(WaypointSymbolListItem.Heading(WaypointSymbolCategory.MARKERS), activity.adapter.currentList[0])
        activity.binding.list.apply { measure(0, 0); layout(0, 0, 480, 4000) }
        (activity.binding.list.findViewHolderForAdapterPosition(1) as WaypointSymbolViewHolder.SymbolViewHolder).button.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(ChainStep.generalSymbols[0], WaypointSymbolActivity.getSymbolFromIntent(shadowOf(activity).resultIntent))
    }
}
