/*
 * Checks what HydrationContainerPopup shows for a stored volume or unit. show builds a
 * SettingsViewModel2 whose data values hold both, opens the popup, and returns the dialog's
 * containerNameEditText and unit picker. The transform's dependencies tell the popup which data
 * value key holds the volume and which holds the unit.
 */
package app.dialog

import android.widget.EditText
import android.widget.NumberPicker
import app.res.R
import app.settings.transform.HydrationContainerTransform
import app.settings.viewmodel.SettingsViewModel2
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.garmin.android.apps.explore.R.string as StringIds

@RunWith(RobolectricTestRunner::class)
class HydrationContainerPopupTest {

    private val context = RuntimeEnvironment.getApplication()
    private val viewAttrs = mapOf(
        "transform" to mapOf(
            "dependencies" to listOf(mapOf("id" to "volume", "valueId" to "vol"), mapOf("id" to "unit", "valueId" to "unit"))
        )
    )

    private fun show(volume: String, unit: String): Pair<EditText, NumberPicker> {
        val viewModel = SettingsViewModel2(SettingsDataModel().apply { dataValues = linkedMapOf("vol" to volume, "unit" to unit) })
        viewModel.setContext(context)
        HydrationContainerPopup(context, HydrationContainerTransform(context), viewModel, viewAttrs).showHydrationPopup()
        // getLatestDialog returns the last dialog shown, which is the popup just opened.
        val dialog = ShadowDialog.getLatestDialog()
        return dialog.findViewById<EditText>(R.id.containerNameEditText) to dialog.findViewById(R.id.unit)
    }

    @Test
    fun aVolumeWithoutAStoredUnitShowsThePopup() {
        val (name, unit) = show("250", "")
        assertEquals("250", name.text.toString())
        // An empty unit leaves the picker at its first value, 0, while the volume text still
        // appears in the field.
        assertEquals(0, unit.value)
    }

    @Test
    fun aStoredUnitWithoutAVolumeSetsThePicker() {
        val (name, unit) = show("", context.getString(StringIds.hydration_unit_second))
        assertEquals("", name.text.toString())
        // The unit is stored as its display text, so the second unit's string selects picker value
        // 1.
        assertEquals(1, unit.value)
    }
}
