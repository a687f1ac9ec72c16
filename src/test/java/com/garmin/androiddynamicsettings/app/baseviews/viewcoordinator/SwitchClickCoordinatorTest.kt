/*
 * Checks that a switch whose view id is on the coordinator's excluded list keeps its new checked
 * state, yet never reaches the transform's data-model write. The test installs a proxy tunnel and
 * builds a themed context. It then wires a recording transform to the switch through
 * SwitchClickCoordinator, and presses and checks the switch.
 */
package com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator

import android.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.di.AppTunnel
import app.di.ZalbeNorInitializer
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.android.apps.explore.R
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SwitchClickCoordinatorTest {

    @Test
    fun togglingASwitchWithAnExcludedIdSkipsTheUpdate() {
        // A dynamic proxy stands in for the tunnel. It answers true for isNetworkAvailable and
        // null for every other method, so any network check made during the test reports the
        // network as available.
        ZalbeNorInitializer.appTunnel = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppTunnel::class.java)) { _, method, _ ->
            if (method.name == "isNetworkAvailable") true else null
        } as AppTunnel
        // SwitchCompat needs an AppCompat theme, and wrapping the application context supplies
        // one.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        val calls = mutableListOf<Any?>()
        val transform = object : SettingsTransform(context) {
            // Records each value the coordinator tries to write, so an empty list at the end means
            // no update was attempted.
            override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, value: Any?) { calls += value }
        }
        // This id is the only thing that marks the switch as excluded.
        val switch = SwitchCompat(context).apply { id = R.id.excludedIdOne }
        SwitchClickCoordinator.setSwitchCheckedChangeListener(Fragment(), switch, SettingsViewModel2(SettingsDataModel()), transform, mutableMapOf())

        // The switch is marked pressed before it is checked, so the change arrives the way a
        // user's tap would.
        switch.isPressed = true
        switch.isChecked = true

        assertTrue(switch.isChecked)
        assertEquals(emptyList<Any?>(), calls)
    }
}
