/*
 * Builds a real AppCompat Toolbar and checks that DetailsMenuController puts its menu on it.
 * applyVisibility shows the entry of each DetailsItem marked true, and a menu click is published
 * on events. Edit stays hidden unless setupMenu receives showEdit = true.
 */
package ui.details

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.details.DetailsMenuController.Companion.applyVisibility

@RunWith(RobolectricTestRunner::class)
class DetailsMenuControllerTest {
    @Test
    fun aMenuClickEmitsItsDetailsItemAndTheStateShowsHiddenEntries() {
        // The AppCompat theme wrapper supplies the attributes an AppCompat Toolbar needs when it
        // is built.
        val toolbar = Toolbar(ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat))
        val controller = DetailsMenuController()
        // Subscribes before any click, so the emitted item is recorded.
        val events = controller.events.test()

        controller.setupMenu(toolbar, showEdit = true)
        toolbar.applyVisibility(listOf(DetailsItem.EDIT to true, DetailsItem.DELETE to true))
        // Fires the edit item as a tap would, which the controller turns into an EDIT event.
        toolbar.menu.performIdentifierAction(R.id.menuItemEdit, 0)

        assertTrue(toolbar.menu.findItem(R.id.menuItemEdit).isVisible)
        assertTrue(toolbar.menu.findItem(R.id.menuItemDelete).isVisible)
        assertEquals(listOf(DetailsItem.EDIT), events.values())
    }

    @Test
    fun editShowsOnlyWhereThePageAsksForIt() {
        val toolbar = Toolbar(ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat))
        DetailsMenuController().setupMenu(toolbar)

        assertFalse(toolbar.menu.findItem(R.id.menuItemEdit).isVisible)
    }
}
