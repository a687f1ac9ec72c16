/*
 * Builds float picker metadata for a whole-number range and checks that each integer from 4 to 6
 * offers only the decimal "0".
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker

import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FloatPickerTransformTest {
    @Test
    fun aWholeNumberPickerOffersOnlyZeroAsDecimal() {
        // The model's rows list is empty, so the picker's bounds come only from the link options
        // in attrs.
        val viewModel = SettingsViewModel(SettingsDataModel().apply { dataValue = mutableMapOf(ViewKeys.ROWS.key to arrayListOf<Any>()) })
        val attrs = mapOf<String, Any?>(ViewKeys.ROW_ID.key to 3, ViewKeys.LINK_OPTIONS.key to mapOf(ViewKeys.FLOAT_PICKER_OPTIONS.key to
            mapOf(ViewKeys.MINIMUM.key to 4, ViewKeys.MAXIMUM.key to 6, ViewKeys.PRECISION.key to 0, ViewKeys.GRANULARITY.key to 1)))

        val data = FloatPickerTransform(RuntimeEnvironment.getApplication()).getMetaDataFromDataModel(viewModel, attrs, 1)!!

        // Granularity 1 from 4 to 6 gives the keys 4, 5 and 6; precision 0 leaves "0" as the only
        // decimal for each.
        assertEquals(mapOf(4 to listOf("0"), 5 to listOf("0"), 6 to listOf("0")), data[ViewKeys.RTS_FLOAT_PICKER.key])
    }
}
