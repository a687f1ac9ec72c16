/*
 * Turns the empty-state options that the view model returns for an attribute map into display
 * strings for the description and the action button. Each getter looks up the options again and
 * resolves its bundle through the inherited localization helper.
 */
package com.garmin.realtimesettings.app.baseviews.emptystate

import android.content.Context
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class EmptyStateViewTransform(context: Context) :
    Transform(context) {

    internal fun getActionText(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String? {
        // Returns null when the view model has no options for these attributes.
        return settingsViewModel.getEmptyStateViewOptions(viewAttributeMap)?.let {
            getDisplayStringFromLocalizedBundle(it.actionText)
        }
    }

    internal fun getDescription(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String? {
        return settingsViewModel.getEmptyStateViewOptions(viewAttributeMap)?.let {
            getDisplayStringFromLocalizedBundle(it.description)
        }
    }
}
