package com.garmin.realtimesettings.app.transforms.base

import android.content.Context
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.StringUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * This is the base class for all the transforms the different types extend from.
 *
 * @property context here is the app context to get the string resources.
 */
open class Transform(val context: Context) {

    private val logger = LogUtil("Transform")

    /**
     * The default returns an empty lambda, not true; transforms that register listeners return
     * true instead.
     */
    open fun registerForUpdates(receiver: AppCoordinator.RegisterForUpdates): Any {
        return {}
    }

    open fun unregisterForUpdates(): Any {
        return {}
    }

    // Metadata for the view; empty by default.
    internal open fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int = 0
    ): HashMap<String, Any>? {
        return hashMapOf()
    }

    // Whether the view is selected or not; false by default.
    internal open fun isSelected(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): Boolean {
        return false
    }

    // Posts the value from the display; does nothing by default.
    open internal fun postDataValueFromDisplay(
        fragment: Fragment? = null,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any? = null
    ) {
    }

    // Converts the localized bundle into the text for the app's language, falling back to the bundle's fallback text.
    internal fun getDisplayStringFromLocalizedBundle(localizedStringsBundle: LocalizedStringsBundle?): String {
        // Translated text wins. If it returns null, the bundle's fallback text is used, and a null
        // bundle or fallback gives an empty string, never null.
        return StringUtil.getGSUPTranslatedString(
            context,
            localizedStringsBundle?.hexCode,
            localizedStringsBundle?.appHandle,
            localizedStringsBundle?.valArgHandles,
            localizedStringsBundle?.valArgs
        ) ?: localizedStringsBundle?.fallBackText.orEmpty()
    }

    internal fun getTitle(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        // Title and sub text differ only in which localized bundle the view model returns; both
        // share the same fallback rules.
        return getDisplayStringFromLocalizedBundle(settingsViewModel.getLocalizedStringData(viewAttributeMap))
    }

    internal fun getSubText(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): String {
        return getDisplayStringFromLocalizedBundle(settingsViewModel.getLocalizedSubText(viewAttributeMap))
    }

    /**
     * The icon getters forward to the view model without changes.
     */
    internal fun getLeftDrawable(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): TransformCustomDataObject.IconInfo {
        return settingsViewModel.getLeftDrawable(viewAttributeMap)
    }

    internal fun getIconInfo(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): TransformCustomDataObject.IconInfo {
        return settingsViewModel.getIconInfo(viewAttributeMap)
    }

    internal fun getRightDrawable(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>
    ): TransformCustomDataObject.IconInfo {
        return settingsViewModel.getRightDrawable(viewAttributeMap)
    }

    /**
     * Null by default; subclasses return a state for the view.
     */
    open fun getViewState(viewAttributeMap: Map<*, *>): Int? {
        return null
    }
}
