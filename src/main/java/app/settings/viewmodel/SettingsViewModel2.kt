/*
 * Reads view-description attribute maps, which are nested untyped Maps and Lists keyed by
 * ViewKeys, and turns them into strings, flags, pixel sizes and picker descriptions for the
 * settings screens. Stored setting values come from the shared SettingsDataModel. getDataValue
 * reads them as strings, and the dependency evaluators compare those strings, ignoring case,
 * against each view's visibility or enabled rules. Changes go through updateValueAndNotify, which
 * writes to the model and republishes its dataValues through compositionLiveData, the stream
 * observers get from getCompositionLiveData. setContext must succeed before getButtonTitle or
 * getHeightPixels is called, since both read the lateinit context.
 */
package app.settings.viewmodel

import android.content.Context
import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.StringUtil2
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.dimen as Dimens
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuDTO
import com.garmin.androiddynamicsettings.app.features.controlsmenu.common.ControlsMenuViewAttribute
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.model.ControlsData
import controlsmenu.ControlsMenuMapper
import java.util.Locale

class SettingsViewModel2(
    val settingsDataModel: SettingsDataModel,
) : ViewModel() {


    private val logger: SettingsLogger = SettingsLogger("SettingsViewModel")


    /**
     * Holds the data model's dataValues object. It is set by setContext, updateValueAndNotify and
     * invalidateDataObject, and exposed read-only through getCompositionLiveData.
     */
    private val compositionLiveData = MutableLiveData<Any>()

    /**
     * Context used for resource lookups
     */
    private lateinit var context: Context


    /**
     * Reads the section from the navigation sub-map and returns null when navigation is missing or
     * not a map, or when it has no section entry.
     */
    fun getSection(viewAttrs: Map<*,*>) :String?{
        val section =(viewAttrs[ViewKeys.NAVIGATION.key] as? Map<*,*>)?.get(ViewKeys.SECTION.key)?.toString()
        logger.info("getSection: $section")
        return section
    }

    // returns the text field of a settings view
    fun getText(viewAttrs: Map<*,*>): String? {
        val text = viewAttrs[ViewKeys.TEXT.key]?.toString()
        logger.warning("getText: returning [$text]")
        return text
    }

    fun getTitleStringHandle(viewAttrs: Map<*,*>): String {
        // There is no safe call here, so a missing title yields the string "null" rather than
        // null.
        val titleStringHandle = viewAttrs[ViewKeys.TITLE.key].toString()
        logger.info("getTitleStringHandleFromAttributeMap: returning handle [$titleStringHandle]")
        return titleStringHandle
    }

    fun getTransformDependencies(viewAttrs: Map<*,*>): List<Map<*,*>>? {
        // Returns null when transform is not a map or when its dependencies entry is not a list.
        return (viewAttrs[ViewKeys.TRANSFORM.key] as? Map<*,*>)?.get(ViewKeys.DEPENDENCIES.key) as? List<Map<*,*>>
    }

    fun getTransformType(viewAttrs: Map<*,*>): String? {
        val transformType = (viewAttrs[ViewKeys.TRANSFORM.key] as? Map<*,*>)?.get(ViewKeys.TYPE.key)?.toString()
        logger.info("getTransformType: [$transformType]")
        return transformType
    }




    /**
     * get the formatted value string [String] for the data value
     * stored under the value key
     */
    fun getFormattedValue(viewAttrs: Map<*,*>): String? {
        // A non-null value is turned into a string first, so numbers and strings both reach
        // truncateNumber.
        return UnitConversions.truncateNumber(viewAttrs[ViewKeys.VALUE.key]?.toString())
    }


    fun getValues(viewAttrs: Map<*,*>): List<Map<*,*>>? {
        return viewAttrs[ViewKeys.VALUES.key] as? List<Map<*,*>>
    }


    /**
     * Publishes the model's current values before storing the context. When dataValues is empty it
     * throws and the context stays unset, so later getHeightPixels or getButtonTitle calls fail on
     * the uninitialized lateinit property.
     */
    fun setContext(context: Context) {
        // Get initialized data model
        if (settingsDataModel.dataValues.isNotEmpty()) {
            // LiveData requires setValue to be called on the main thread.
            compositionLiveData.setValue(settingsDataModel.dataValues) } else {
            throw IllegalStateException("Data not initialized")
        }
        this.context = context
    }



    // Helper functions to evaluate dependencies
    fun allDependenciesMatch(dependencies: List<Map<*,*>>?): Boolean {
        // Every dependency must pass: a present value must equal the stored value, and a present
        // not-value must differ from it. A null or empty list passes. Example: {valueId: mode,
        // value: ON} with stored "on" passes, because both sides are lowercased first.
        dependencies?.let { deps ->
            for (dep in deps) {
                val depValue = getDataValue(dep[ViewKeys.VALUE_ID.key].toString())?.lowercase(Locale.getDefault())
                val value = dep[ViewKeys.VALUE.key]?.toString()?.lowercase(Locale.getDefault())
                // The key's presence is checked apart from its value. A not-value key mapped to
                // null therefore still counts, and it rejects the dependency when the stored value
                // is also missing.
                val hasNotValue = dep.containsKey(ViewKeys.NOT_VALUE.key)
                val notValue = dep[ViewKeys.NOT_VALUE.key]?.toString()?.lowercase(Locale.getDefault())

                // Early return if value doesn't match
                if (value != null && depValue != value) {
                    return false
                }
                // Early return if not-value matches
                if (hasNotValue && depValue == notValue) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns true at the first satisfied dependency. A null list passes, but an empty list
     * returns false. Example: [{value: a}, {notValue: b}] with stored "b" fails both entries and
     * gives false.
     */
    fun anyDependencyMatches(dependencies: List<Map<*,*>>?): Boolean {
        // No dependencies at all counts as satisfied
        if (dependencies == null) {
            return true
        }
        dependencies.forEach { dep ->
            val depValue = getDataValue(dep[ViewKeys.VALUE_ID.key].toString())?.lowercase(Locale.getDefault())
            val value = dep[ViewKeys.VALUE.key]?.toString()?.lowercase(Locale.getDefault())
            val hasNotValue = dep.containsKey(ViewKeys.NOT_VALUE.key)
            val notValue = dep[ViewKeys.NOT_VALUE.key]?.toString()?.lowercase(Locale.getDefault())

            // If any dependency is satisfied, return true immediately
            if (value != null && depValue == value) {
                return true
            }
            if (hasNotValue && depValue != notValue) {
                return true
            }
        }
        return false
    }

    /**
     * Evaluates the enabled rule map the same way isVisible evaluates visibility, so a view with
     * no enabled entry is enabled.
     */
    fun isDependentViewEnabled(viewAttrs: Map<*,*>): Boolean {
        logger.info("isDependentViewEnabled:")
        val enabled = viewAttrs[ViewKeys.ENABLED.key] as? Map<*,*>
        return evaluateDependencies(enabled)
    }

    fun isRemovable(viewAttrs: Map<*,*>): Boolean {
        // Only a real Boolean true makes a view removable. A string "true" fails the cast and
        // gives false.
        return viewAttrs[ViewKeys.IS_REMOVABLE.key] as? Boolean ?: false
    }

    fun isVisible(viewAttrs: Map<*,*>): Boolean {
        val visibility = viewAttrs[ViewKeys.VISIBILITY.key] as? Map<*,*>
        return evaluateDependencies(visibility)
    }


    /**
     * The model is updated first so that the republished dataValues carries the new value.
     * setValue ties this method to the main thread.
     */
    fun updateValueAndNotify(key: String, value: Any?) {
        logger.debug("updateAndNotifyObservers: key=$key, value=$value")

        settingsDataModel.updateDataValue(key,value)
        compositionLiveData.setValue(settingsDataModel.dataValues)

    }
    // Common helper function to evaluate dependencies
    fun evaluateDependencies(data: Map<*,*>?): Boolean {
        // A missing rule map, a missing type, or a type other than ALL or ANY all yield true, so
        // views without rules stay visible and enabled.
        data?.let {
            val type = it[ViewKeys.TYPE.key]?.toString()
            val dependencies = it[ViewKeys.DEPENDENCIES.key] as? List<Map<*,*>>

            type?.let {
                val result = when (type) {
                    // A missing dependencies list reaches both evaluators as null, and both treat
                    // null as satisfied.
                    ViewValues.ALL.key -> allDependenciesMatch(dependencies)
                    ViewValues.ANY.key -> anyDependencyMatches(dependencies)
                    else -> true // Unknown type defaults to true
                }
                logger.warning("isDependentViewEnabled: returning [$result]")
                return result
            }
        }
        return true
    }

    fun getChildSettings(viewAttrs: Map<*,*>): List<Map<*,*>>? {

        // Returns the child's settings list, or null when the child is missing or not a map, or
        // when its settings entry is not a list.
        val child = viewAttrs[ViewKeys.CHILD.key] as? Map<*,*>
        child?.let{
            val settings = it[ViewKeys.SETTINGS.key] as? List<Map<*,*>>
            logger.warning("getAllDisplayObjects: returning [${settings}]")
            return settings
        }
        return null
    }
    // [FORMAT_SPECIFIC]: checks the display args key, falling back to the text args key
    fun getDisplayArgs(attributeMap: Map<*,*>): ArrayList<*>? {
        // The text-args list is used only when the display-args entry is absent or not an
        // ArrayList. A List that is not an ArrayList is treated as absent.
        val displayArgs = (attributeMap[ViewKeys.DISPLAY_ARGS.key] as? ArrayList<*>)
            ?: (attributeMap[ViewKeys.TEXT_ARGS.key] as? ArrayList<*>)
        return displayArgs
    }

    fun getCompositionLiveData(): LiveData<Any> {
        return compositionLiveData
    }

    fun getControlsMenu(): BoundedControlsMenuDTO? {
        // The controls menu comes from the data model rather than from view attributes. A stored
        // value that is not a list reaches the mapper as null.
        val controlsMenuList = settingsDataModel.getDataValue(ViewKeys.CONTROLS_MENU_LIST.key) as? List<Map<String, Any?>>
        return ControlsMenuMapper.fromMapList(controlsMenuList)
    }

    fun getButtonTitle(viewAttrs: Map<*,*>): String? {
        return StringUtil2.resolveString(context, viewAttrs[ViewKeys.BUTTON_TITLE.key] as? String)
    }

    // re-posts the current data values to the observers
    fun invalidateDataObject() {
        logger.info("invalidate Data Objects")
        // Unlike setValue, postValue may be called from any thread. Observers receive the value
        // later on the main thread, and several posts made before then deliver only the last one.
        compositionLiveData.postValue(settingsDataModel.dataValues)
    }

    fun isAndroidFeature(viewAttrs: Map<*,*>): Boolean {
        // Any platform other than the iOS value, including no platform at all, counts as an
        // Android feature.
        return viewAttrs[ViewKeys.PLATFORM.key]?.toString() != ViewValues.IOS.key
    }

    fun isCheckedStatus(viewAttrs: Map<*,*>): Boolean? {
        val dataValueId = viewAttrs[ViewKeys.VALUE_ID.key]?.toString()
        val dataValue = settingsDataModel.getDataValue(dataValueId)
        // String forms are compared. Without an on-value, the stored value must print as "true",
        // so both Boolean true and the string "true" check the box. A missing stored value prints
        // as "null" and is unchecked.
        val onValue = if (viewAttrs.containsKey(ViewKeys.ON_VALUE.key)) {
            viewAttrs[ViewKeys.ON_VALUE.key].toString()
        } else {
            true.toString()
        }
        val isChecked = (dataValue.toString() == onValue)
        logger.info("isCheckedStatus: returning $isChecked")
        return isChecked
    }

    fun isVisibleOnActionBar(menuAttrs: Map<*,*>): Boolean {
        return menuAttrs[ViewKeys.SHOWN_ON_ACTION_BAR.key] as? Boolean ?: false
    }

    fun getChild(viewAttrs: Map<*,*>): Map<*,*>? {
        val child = viewAttrs[ViewKeys.CHILD.key] as? Map<*,*>
        logger.info("getChild: Found map of size ${child?.size ?: "null"}" )
        return child
    }

    fun getContent(viewAttrs: Map<*,*>): String? {
        return viewAttrs[ViewKeys.CONTENT.key] as? String
    }




    fun getControlsMenuData(): ArrayList<ControlsData> {
        val controlsMenu = settingsDataModel.getDataValue(ViewKeys.CONTROLS_MENU_LIST.key) as? List<Map<*,*>>
        return ArrayList<ControlsData>().apply {
            // Builds one ControlsData per map in the stored list. A missing id becomes an empty
            // string and a missing index stays null. A stored value that is not a list gives an
            // empty list.
            controlsMenu?.forEach { map ->
                add(
                    ControlsData(
                        id = map[ViewKeys.ID.key] as? String ?: "",
                        index = map[ViewKeys.INDEX.key]?.toString()?.let { UnitConversions.toIntSafe(it) },
                        required = map[ViewKeys.REQUIRED.key] as? Boolean
                    )
                )
            }
        }
    }

    //  [FORMAT_SPECIFIC] extracts data relevant to Controls Menu View Attribute
    fun getControlsMenuViewAttribute(viewAttrs: Map<String,Any?>): ControlsMenuViewAttribute? {
        // Returns null when there is no navigation data. Each field is null unless its value is a
        // String.
        return getNavigationData(viewAttrs)?.let { map ->
            ControlsMenuViewAttribute(
                previewType = map[ViewKeys.TYPE.key] as? String,
                watchFace = map[ViewKeys.WATCH_FACE.key] as? String,
                watchFaceOverflow = map[ViewKeys.WATCH_FACE_OVERFLOW.key] as? String,
                watchFaceFallback = map[ViewKeys.WATCH_FACE_FALLBACK.key] as? String,
                watchFaceOverflowFallback = map[ViewKeys.WATCH_FACE_OVERFLOW_FALLBACK.key] as? String
            )
        }
    }



    // returns the custom field of the navigation object of a view
    fun getCustom(viewAttrs: Map<*,*>): String? {
        val custom =(viewAttrs[ViewKeys.NAVIGATION.key] as? Map<*,*>)?.get(ViewKeys.CUSTOM.key)?.toString()
        logger.info(("getCustom: $custom"))
        return custom
    }

    // takes the name of the data_value, returns its string representation from the data model
    fun getDataValue(jsonKey: String): String? {
        // Converts any stored value to its string form. The dependency checks lowercase this
        // string before comparing.
        val dataValue = settingsDataModel.getDataValue(jsonKey)?.toString()
        logger.warning("getDataValue: returning [$dataValue] for key: [$jsonKey]")
        return dataValue
    }

    fun getDataValueForAttributes(viewAttrs: Map<*,*>): String? {
        val key = viewAttrs[ViewKeys.VALUE_ID.key]?.toString()
        // Without a value id, no lookup happens and the result is null.
        val result = key?.let { getDataValue(it) }
        logger.warning("getDataValue: returning [$result] for key=[$key]")
        return result
    }

    fun getDependencies(viewAttrs: Map<*,*>): List<Map<*,*>>? {
        logger.info("getDependencies: ")
        // Reads the same transform dependencies path as getTransformDependencies.
        return (viewAttrs[ViewKeys.TRANSFORM.key] as? Map<*,*>)?.get(ViewKeys.DEPENDENCIES.key) as? List<Map<*,*>>
    }

    // returns the display field of the attribute map
    fun getDisplay(attributeMap: Map<*,*>): String? {
        val display = attributeMap[ViewKeys.DISPLAY.key] as? String
        logger.warning("getDisplayFromAttributeMap: returning [$display]")
        return display
    }

    fun getExternal(viewAttrs: Map<*,*>): String? {
        val external = (viewAttrs[ViewKeys.NAVIGATION.key] as? Map<*,*>)?.get(ViewKeys.EXTERNAL.key)?.toString()
        logger.info(("getExternal: [$external]"))
        return external
    }

    fun getHeightPixels(viewAttrs: Map<*,*>): Int {
        val heightDp = UnitConversions.toIntSafe(viewAttrs[ViewKeys.HEIGHT.key].toString())
        // Zero and positive heights are dp values converted with the screen density, so 48 at
        // density 2.0 gives 96 px. A negative height uses the defaultHeight dimension resource
        // instead. Both branches need the context from setContext.
        val heightPixels = if (heightDp >= 0) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                heightDp.toFloat(),
                context.resources.displayMetrics
            )
        } else {
            // negative height falls back to the default dimension
            context.resources.getDimension(Dimens.defaultHeight)
        }
        // Float-to-Int conversion truncates toward zero, so 96.75 becomes 96.
        return (heightPixels?.toInt() ?: 0)

    }

    // returns links list
    fun getLinks(viewAttrs: Map<*,*>): ArrayList<*>? {
        val links = viewAttrs[ViewKeys.LINKS.key] as? ArrayList<*>
        return links
    }

    fun getIcon(viewAttrs: Map<*,*>): String? {
        val icon =  viewAttrs[ViewKeys.ICON.key]?.toString()
        logger.info("getIcon: returning [$icon]")
        return icon
    }

    fun getInfoText(viewAttrs: Map<*,*>): String? {
        val infoText = viewAttrs[ViewKeys.INFO.key]?.toString()
        logger.warning("getInfoText: returning [$infoText]")
        return infoText
    }

    // [FORMAT_SPECIFIC] extracts the map that contains the data
    fun getNavigationData(viewAttrs: Map<*,*>): Map<*,*>? {
        // Reads two levels deep, navigation and then data, and returns null if either level is
        // missing or not a map.
        val navigationData = (viewAttrs[ViewKeys.NAVIGATION.key] as? Map<*,*>)?.get(ViewKeys.DATA.key) as? Map<*,*>
        navigationData?.let { logger.info("getNavigationData: $it") }
        return navigationData
    }

    fun getPickerComponent(viewAttrs: Map<*,*>): Map<String, Any?> {
        logger.info("getPickerComponent: ")
        val result = mutableMapOf<String, Any?>()
        val components = (viewAttrs[ViewKeys.TRANSFORM.key] as? Map<*,*>)
            ?.get(ViewKeys.COMPONENTS.key) as? List<Map<*,*>>


        // The result is keyed by component type, so a later component of the same type replaces an
        // earlier one. Components of unknown type are skipped, and no components at all gives an
        // empty map.
        components?.forEach { component ->
            when (component[ViewKeys.TYPE.key]) {
                ViewValues.RANGE.key -> {
                    // Start, end and step are parsed through toIntSafe. The before and after lists
                    // are kept as given, or null when they are not lists.
                    result[ViewValues.RANGE.key] = mutableMapOf(
                        ViewKeys.START.key to UnitConversions.toIntSafe(component[ViewKeys.START.key].toString()),
                        ViewKeys.END.key to UnitConversions.toIntSafe(component[ViewKeys.END.key].toString()),
                        ViewKeys.STEP.key to UnitConversions.toIntSafe(component[ViewKeys.STEP.key].toString()),
                        ViewKeys.VALUES_BEFORE.key to component[ViewKeys.VALUES_BEFORE.key] as? List<*>,
                        ViewKeys.VALUES_AFTER.key to component[ViewKeys.VALUES_AFTER.key] as? List<*>
                    )
                }
                ViewValues.LABEL.key -> {
                    // The label's display goes through toString, so a missing display becomes the
                    // string "null".
                    result[ViewValues.LABEL.key] = mutableMapOf(
                        ViewKeys.DISPLAY.key to component[ViewKeys.DISPLAY.key].toString()
                    )
                }
                ViewValues.LIST.key -> {
                    result[ViewValues.LIST.key] = mutableMapOf(
                        ViewKeys.VALUES.key to component[ViewKeys.VALUES.key] as? List<*>
                    )
                }
            }
        }

        return result
    }


}
