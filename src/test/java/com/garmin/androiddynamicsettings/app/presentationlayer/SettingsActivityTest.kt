/*
 * Drives whole settings screens under Robolectric against an in-memory tunnel. The first test
 * launches a section through ZalbeNorInitializer.launchSettings and polls until the composed
 * switch row appears. It then taps the switch, presses back and reads the diff the tunnel saved.
 * The other two build the bounded controls menu activity from a mapped menu and a round view
 * attribute, then check either its preview layout or that it closes cancelled. The tunnel and
 * configuration live on ZalbeNorInitializer as shared static state, so each test sets its own.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.ui.controls.CircularControlsLayout
import com.garmin.android.apps.explore.R
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.presenter.BoundedControlsMenuActivity
import com.garmin.androiddynamicsettings.app.features.controlsmenu.common.ControlsMenuViewAttribute
import controlsmenu.ControlsMenuMapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.di.AppTunnel
import app.di.DynamicSettingsConfiguration
import app.di.ZalbeNorInitializer
import app.diff.CompletionCallback
import app.diff.SectionDiff
import app.selection.SwitchView
import app.transforms.SettingsTransform
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A settings section from the host's tunnel: its switch row shows the stored value, and a tap on its switch then back hands the change to the tunnel. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    /**
     * Serves one section with a single switch bound to alertTonesEnabled, whose stored value is
     * the string "false". It keeps the last diff it was asked to save.
     */
    private class Tunnel : AppTunnel {
        var saved: SectionDiff? = null
        /**
         * Both data callbacks complete synchronously inside the call.
         */
        override fun getComposition(section: String, completion: CompletionCallback<String>) = completion.onSuccess(
            """{"title":"Sounds","settings":[{"type":"SWITCH","title":"Tones","valueId":"alertTonesEnabled"}]}"""
        )
        override fun getDataValues(section: String, completion: CompletionCallback<String>) =
            completion.onSuccess("""{"alertTonesEnabled":"false"}""")
        override fun saveDataValues(section: String, settingsChange: SectionDiff, saveCallback: CompletionCallback<Any?>) {
            saved = settingsChange
            saveCallback.onSuccess(null)
        }
        /**
         * Updates go through the same save path, so saved holds the diff whichever route the
         * activity uses.
         */
        override fun onSectionUpdated(key: String, diff: SectionDiff, completion: CompletionCallback<Any?>) =
            saveDataValues(key, diff, completion)
        override fun onSectionRequested(key: String, completion: CompletionCallback<Any?>) = Unit
        override fun onSectionDeleted(key: String, completion: CompletionCallback<Any?>) = Unit
        override fun createSettingsIntent(context: android.content.Context, externalSettings: String, action: String?, section: String?) = null
        override fun getTransforms(context: android.content.Context, transformType: String): SettingsTransform? = null
        override fun onError(message: String) = Unit
        override fun isNetworkAvailable() = true
    }

    @Test
    fun switchRowShowsTheValueAndBackSavesTheChange() {
        val app = RuntimeEnvironment.getApplication()
        val tunnel = Tunnel()
        // launchSettings starts the settings activity on the application instead of returning it.
        // The started intent is taken from the shadow application and used to build the activity.
        ZalbeNorInitializer.launchSettings(app, "sounds", tunnel, DynamicSettingsConfiguration())
        val intent = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        val activity = controller.get()

        var row: SwitchView? = null
        // The row may not exist right after setup. The loop idles the main looper and retries
        // every 50 ms, up to 100 times (about 5 seconds), until a SwitchView is in the hierarchy.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            row = find(activity.window.decorView, SwitchView::class.java)
            if (row != null) break
            Thread.sleep(50)
        }
        assertNotNull(row)
        // find skips SwitchCompat, which is itself a TextView, so this is the row's title and not
        // the switch's own text.
        assertEquals("Tones", find(row!!, TextView::class.java)!!.text.toString())
        val switch = row.switchView
        assertEquals(false, switch.isChecked)

        // A tap where the switch is drawn saves the value the switch then shows.
        tapWhereDrawn(row, switch)
        assertTrue(switch.isChecked)

        // onBackPressed is deprecated but called directly here. The looper is idled afterwards so
        // queued work from the back press runs before the saved diff is read.
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // differenceDTO is JSON, and the new value comes back as the string "true", the same
        // string form as the initial data.
        assertEquals("true", JSONObject(tunnel.saved!!.differenceDTO).getString("alertTonesEnabled"))
        assertTrue(activity.isFinishing)
    }

    /** The bounded controls menu of a round watch: the watch face's controls go into its preview frame, and it asks for a tap. */
    @Test
    fun boundedControlsMenuShowsTheWatchFacePreview() {
        val app = RuntimeEnvironment.getApplication()
        ZalbeNorInitializer.appTunnel = Tunnel()
        ZalbeNorInitializer.settingsConfiguration = DynamicSettingsConfiguration()
        // ALARMS carries an index and COMPASS does not. The next test's menu, with only COMPASS,
        // closes at once.
        val menu = ControlsMenuMapper.fromMapList(listOf(mapOf("id" to "ALARMS", "index" to 0.0), mapOf("id" to "COMPASS")))
        // The bundle keys are plain strings, and the round shape is the fifth argument of the view
        // attribute.
        val intent = Intent(app, BoundedControlsMenuActivity::class.java).putExtra("SETTINGS_CONTROLS_MENU_BUNDLE", menu)
            .putExtra("VIEW_ATTR_BUNDLE", ControlsMenuViewAttribute(null, null, null, null, "round"))
        val activity = Robolectric.buildActivity(BoundedControlsMenuActivity::class.java, intent).setup().get()

        // For the round shape, the preview frame's first child is a circular controls layout.
        assertTrue(activity.findViewById<ViewGroup>(R.id.view_parent).getChildAt(0) is CircularControlsLayout)
        assertEquals(app.getString(R.string.tap_a_watch_face_to_select), activity.findViewById<TextView>(R.id.c2c_itemName).text.toString())
    }

    /** A menu with no control on the watch face can't be laid out: the screen closes at once and hands nothing back. */
    @Test
    fun boundedControlsMenuWithoutWatchFaceSlotsClosesCancelled() {
        val app = RuntimeEnvironment.getApplication()
        ZalbeNorInitializer.appTunnel = Tunnel()
        ZalbeNorInitializer.settingsConfiguration = DynamicSettingsConfiguration()
        val menu = ControlsMenuMapper.fromMapList(listOf(mapOf("id" to "COMPASS")))
        val intent = Intent(app, BoundedControlsMenuActivity::class.java).putExtra("SETTINGS_CONTROLS_MENU_BUNDLE", menu)
            .putExtra("VIEW_ATTR_BUNDLE", ControlsMenuViewAttribute(null, null, null, null, "round"))
        val activity = Robolectric.buildActivity(BoundedControlsMenuActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        // Nothing was handed back, so the result code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /**
     * Taps the centre of target by dispatching a down event and then an up event to row, in
     * row-relative coordinates. Going through the row exercises its touch handling rather than
     * setting the switch directly.
     */
    private fun tapWhereDrawn(row: View, target: View) {
        // The window positions of target and row give the offset of the target's centre. For
        // example, a 40×20 target at (300, 120) inside a row at (0, 100) gives x = 300 + 20 = 320
        // and y = 20 + 10 = 30.
        val at = IntArray(2).also(target::getLocationInWindow)
        val origin = IntArray(2).also(row::getLocationInWindow)
        // A zero width means the switch was never laid out, and the computed point would not be on
        // it.
        assertTrue(target.width > 0)
        val x = at[0] - origin[0] + target.width / 2f
        val y = at[1] - origin[1] + target.height / 2f
        // Both events use time 0 and metaState 0. An up at the same point as the down completes a
        // click.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the view itself
     * before its children. SwitchCompat views are never returned, which matters when looking for a
     * TextView.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view) && view !is SwitchCompat) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
