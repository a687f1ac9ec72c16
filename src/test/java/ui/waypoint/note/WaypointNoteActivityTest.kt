/*
 * Robolectric test of WaypointNoteActivity's note editing. The activity starts with an existing
 * note. When the text's UTF-8 size exceeds the limit, a byte counter appears and save is disabled.
 * Saving a shorter note finishes the activity with RESULT_OK and the new note in its result
 * intent.
 */
package ui.waypoint.note

import android.app.Activity
import android.os.Looper
import android.view.View
import com.garmin.android.apps.explore.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WaypointNoteActivityTest {
    @Before
    fun countOnTheCallingThread() = RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun aNoteOverTheByteLimitCannotBeSavedAndAShorterOneIsReturned() {
        val intent = WaypointNoteActivity.createIntent(RuntimeEnvironment.getApplication(), "old note")
        val controller = Robolectric.buildActivity(WaypointNoteActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("old note", activity.binding.noteEditText.text.toString())

        // 1025 two-byte characters are 2050 UTF-8 bytes.
        activity.binding.noteEditText.setText("é".repeat(1025))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.binding.byteCounterCard.visibility)
        // The counter shows bytes used over the 2048-byte limit: 1025 × 2 = 2050.
        assertEquals("2050 / 2048", activity.binding.byteCounter.text.toString())
        assertFalse(activity.saveMenuItem.isEnabled)

        activity.binding.noteEditText.setText("new note")
        shadowOf(Looper.getMainLooper()).idle()
        // Eight ASCII bytes are well under the limit, so save is enabled again.
        assertTrue(activity.saveMenuItem.isEnabled)
        // Fires save through the toolbar menu item id, as a tap would.
        activity.binding.toolbar.menu.performIdentifierAction(R.id.menuItemSave, 0)

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("new note", WaypointNoteActivity.getNoteFromIntent(result.resultIntent))
        assertTrue(activity.isFinishing)
    }
}
