/*
 * Reads a stored height of 180 with unit statuteUs through HeightPickerTransform and checks the
 * metadata it gives for column 1, the feet, and column 2, the inches. The feet run from 1 to 8
 * with 5 selected. The inches run from 0 to 11 with 11 selected, and their dependency maximum of 4
 * caps the top of the range at 8 feet 4 inches.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker

import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HeightPickerTransformTest {
    @Test
    fun aStatuteHeightIsPickedAsFeetAndInchesCappedAtEightFeetFour() {
        val model = SettingsDataModel().apply {
            // Both columns read the same row, found by ROW_ID 3 from attrs.
            dataValue = mutableMapOf(ViewKeys.ROWS.key to arrayListOf(hashMapOf(
                ViewKeys.ROW_ID.key to 3,
                ViewKeys.DOUBLE_LABEL_SETTINGS.key to mapOf(ViewKeys.HEIGHT_PICKER_SETTINGS.key to
                    mapOf(ViewKeys.HEIGHT_VALUE.key to 180, ViewKeys.MEASUREMENT_UNIT.key to "statuteUs"))
            )))
        }
        val viewModel = SettingsViewModel(model)
        val transform = HeightPickerTransform(RuntimeEnvironment.getApplication())
        val attrs = mapOf<String, Any?>(ViewKeys.ROW_ID.key to 3)

        val feet = transform.getMetaDataFromDataModel(viewModel, attrs, 1)!!
        val inches = transform.getMetaDataFromDataModel(viewModel, attrs, 2)!!

        assertEquals(listOf(1, 8, 5), listOf(ViewKeys.RTS_MINIMUM_VALUE, ViewKeys.RTS_MAXIMUM_VALUE, ViewKeys.RTS_SELECTED_VALUE).map { feet[it.key] })
        assertEquals(listOf(0, 11, 11, 4), listOf(ViewKeys.RTS_MINIMUM_VALUE, ViewKeys.RTS_MAXIMUM_VALUE, ViewKeys.RTS_SELECTED_VALUE,
            ViewKeys.RTS_MAXIMUM_VALUE_FOR_DEPENDENCY).map { inches[it.key] })
    }
}
