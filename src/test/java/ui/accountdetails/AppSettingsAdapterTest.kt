/*
 * Binds the app settings adapter to a RecyclerView in a themed context. It submits feedback, a
 * dark theme and beta troubleshooting, then lays the list out so the rows exist as child views. It
 * checks the first row's title and the third row's secondary text. A button click and a whole-row
 * click must each add their own event, in click order.
 */
package ui.accountdetails

import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.app.AppTheme

/** The app settings rows in their order; a button row reports the click of the item it shows. */
@RunWith(RobolectricTestRunner::class)
class AppSettingsAdapterTest {

    @Test
    fun rowsFollowTheSettingsOrderAndEachButtonReportsItsOwnItem() {
        // Rows are inflated with the app theme, applied through this wrapper.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = AppSettingsAdapter()
        val clicks = mutableListOf<AppSettingsAdapter.ClickEvent>()
        adapter.setClickListener { clicks += it }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        adapter.submitSettings(feedback = true, theme = AppTheme.DARK, betaTroubleshooting = true)
        // Without measure and layout, the RecyclerView creates no children and childCount would be
        // 0.
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(context.getString(R.string.label_beta_troubleshooting), rows[0].findViewById<TextView>(R.id.title).text)
        assertEquals(context.getString(R.string.label_app_theme_dark), rows[2].findViewById<TextView>(R.id.secondary_text).text)

        rows[1].findViewById<android.view.View>(R.id.button).performClick()
        rows[2].performClick()
        assertEquals(listOf(AppSettingsAdapter.ClickEvent.FeedbackClick, AppSettingsAdapter.ClickEvent.ThemeClick), clicks)
    }
}
