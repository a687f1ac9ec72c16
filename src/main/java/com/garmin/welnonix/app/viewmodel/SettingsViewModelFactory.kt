/*
 * Builds SettingsViewModel instances that carry the given SettingsDataModel, for use with
 * ViewModelProvider.
 */
package com.garmin.welnonix.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.datalayer.SettingsDataModel

class SettingsViewModelFactory (private val settingsDataModel: SettingsDataModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always returns SettingsViewModel, so the unchecked cast only
        // holds when that type is requested.
        return SettingsViewModel(settingsDataModel) as T
    }
}
