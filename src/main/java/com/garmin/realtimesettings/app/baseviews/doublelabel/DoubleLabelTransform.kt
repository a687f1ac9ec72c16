package com.garmin.realtimesettings.app.baseviews.doublelabel

import android.content.Context
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * The base of the double-label rows' transforms (a title with the row's value beside it, and for
 * pickers a dialog): the value shown in the row and what the row's picker dialog shows.
 */
abstract class DoubleLabelTransform(context: Context) : Transform(context) {

    /** The row's value as shown beside its title. */
    abstract fun getDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String

    /** The row's picker dialog: its title, the row's value and the unit, from the row's title. */
    open fun getPickerDisplayFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): DoubleLabelPickerDisplayInformation = DoubleLabelPickerDisplayInformation(
        getDisplayFromDataModel(settingsViewModel, viewAttributeMap),
        getTitle(settingsViewModel, viewAttributeMap)
    )
}
