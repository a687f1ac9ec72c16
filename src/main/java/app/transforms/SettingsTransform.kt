package app.transforms

import android.content.Context
import android.view.View
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.StringUtil2
import app.settings.viewmodel.SettingsViewModel2

/**
 * Defaults return empty, false, null or no-op, so a subclass overrides only what its view uses.
 */
abstract class SettingsTransform(
    val context: Context
) {

    open val logger = SettingsLogger("Transform")

    /**
     * Returns the button text of this view.
     * @param viewAttributeMap attributes of this view
     * @return the string delivered from the datamodel that is associated with this view
     */
    fun getDataModelValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        return settingsViewModel.getButtonTitle(viewAttributeMap) ?: ""
    }

    /**
     * Returns a formatted display value for the given value, or null to fall back
     * to the localized display string.
     */
    open fun formatDisplayValue(value: String): String? = null

    fun getDataValueFromDataModel(settingsViewModel: SettingsViewModel2, valueId: String): String {
        // A missing data value becomes the empty string, so callers never compare against null.
        val dataValue = settingsViewModel.getDataValue(valueId) ?: ""
        logger.warning("getDataValueFromDataModel: returning $dataValue")
        return dataValue
    }

    /**
     * Returns the raw value for this view.
     */
    fun getViewValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val dataValue = settingsViewModel.getDataValueForAttributes(viewAttributeMap)
        // Null becomes the empty string, which subclasses treat as "no value".
        return dataValue ?: ""
    }

    /**
     * Returns the "display" value for this view.
     */
    open fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val dataValue = getViewValue(settingsViewModel, viewAttributeMap)
        // A non-null formatDisplayValue result wins; only null falls back to the localized display
        // string with its display args.
        formatDisplayValue(dataValue)?.let { return it }
        return getLocalizedString(
            settingsViewModel.getDisplay(viewAttributeMap),
            settingsViewModel.getDisplayArgs(viewAttributeMap)
        )
    }

    /**
     * Return the icon string associated with this view.
     */
    fun getFormatArgs(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        return settingsViewModel.getIcon(viewAttributeMap) ?: ""
    }

    /**
     * Returns the infotext value for this view.
     */
    fun getLocalizedValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        return getLocalizedString(
            settingsViewModel.getInfoText(viewAttributeMap),
            settingsViewModel.getDisplayArgs(viewAttributeMap)
        )
    }

    /**
     * This overload takes a string resource id; the String overload below takes a nullable key.
     * Both go through StringUtil2 with this transform's context.
     */
    fun getLocalizedString(resource: Int, formatArgs: ArrayList<*>? = null): String {
        return StringUtil2.getFormattedString(context, resource, formatArgs as ArrayList<String>?)
    }

    fun getLocalizedString(key: String?, formatArgs: ArrayList<*>? = null): String {
        return StringUtil2.resolveString(context, key, formatArgs as ArrayList<String>?)
    }

    /**
     * The default is an empty map, and index is not used here.
     */
    open fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        index: Int = 0
    ): HashMap<String, Any> = HashMap()

    /**
     * Returns the text property for this view.
     * @return string representation of "text"
     */
    fun getSubtitle(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        return getLocalizedString(
            settingsViewModel.getText(viewAttributeMap),
            settingsViewModel.getDisplayArgs(viewAttributeMap)
        )
    }

    /**
     * Returns the title property for this view.
     * @return string representation of "title"
     */
    fun getTitle(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val title = settingsViewModel.getTitleStringHandle(viewAttributeMap)
        // The title is resolved without display args, unlike the subtitle and info text.
        val ret = StringUtil2.resolveString(context, title)
        logger.warning("getTitle: Returning [$ret]")
        return ret
    }

    /**
     * Returns whether this option is currently selected.
     */
    open fun isSelected(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): Boolean {
        return false
    }

    /**
     * Returns the boolean value of this view, if it has one.
     */
    open fun getBooleanValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): Boolean? {
        return null
    }

    /**
     * No-op by default, so a transform that does not override this writes nothing back.
     */
    open fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, value: Any?) {
    }

    /**
     * Bind the view.
     * @param view the view
     * @param viewAttributeMap a Map<String,Object> which contains ViewAttributes
     */
    open fun bindView(
        view: View,
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>
    ) {
        // By default, we do nothing
    }
}
