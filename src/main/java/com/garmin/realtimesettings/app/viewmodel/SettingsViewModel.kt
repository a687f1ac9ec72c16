/*
 * Turns a settings composition into typed options for the views and exposes the current
 * composition held by SettingsDataModel as LiveData. Reads take one of two paths: some read keys
 * straight from a row's attribute map (titles, icons, links, confirmations, spacers), and others
 * call settingsDataModel.getDataValue with a ViewType and the row id taken from ROW_ID. Writes go
 * through updateAndNotifyObservers, which runs the update in viewModelScope, raises isLoading
 * around it, and then republishes the composition and the device response. initializeViewModel
 * seeds dataObject; until it or an update has run, isVisible finds no rows and reports VISIBLE.
 */
package com.garmin.realtimesettings.app.viewmodel

import android.content.Context
import android.util.TypedValue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garmin.proto.generated.GDIWelnoNixProto
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.action.ActionConfirmationOptions
import com.garmin.realtimesettings.app.baseviews.action.ActionOptions
import com.garmin.realtimesettings.app.baseviews.custom.alert.AlertVolumeOptions
import com.garmin.realtimesettings.app.baseviews.custom.ciq.CIQOptions
import com.garmin.realtimesettings.app.baseviews.doublelabel.DoubleLabelOptions
import com.garmin.welnonix.app.baseviews.doublelabel.datepicker.DatePickerOptions
import com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker.FloatPickerOptions
import com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker.HeightPickerOptions
import com.garmin.welnonix.app.baseviews.doublelabel.integerinput.IntegerInputOptions
import com.garmin.welnonix.app.baseviews.doublelabel.integerpicker.IntegerPickerOptions
import com.garmin.realtimesettings.app.baseviews.doublelabel.multiselection.MultiSelectionOptions
import com.garmin.realtimesettings.app.baseviews.doublelabel.selection.SelectionOptions
import com.garmin.welnonix.app.baseviews.doublelabel.timepicker.TimePickerOptions
import com.garmin.realtimesettings.app.baseviews.doublelabel.todpicker.TODPickerOptions
import com.garmin.welnonix.app.baseviews.edittext.EditTextOptions
import com.garmin.realtimesettings.app.baseviews.emptystate.EmptyStateViewOptions
import com.garmin.realtimesettings.app.baseviews.grid.model.WatchFaceGridItem
import com.garmin.realtimesettings.app.baseviews.grid.model.WatchFaceGridOptions
import com.garmin.realtimesettings.app.baseviews.grid.model.WatchFaceGridSettings
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ConfirmationMessage
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemOptions
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableListItem
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableListOptions
import com.garmin.realtimesettings.app.baseviews.switch_.SwitchOptions
import com.garmin.realtimesettings.app.constants.CIQAppType
import com.garmin.realtimesettings.app.constants.ReorderActionType
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.realtimesettings.app.datahandler.decipher.MenuChangeResponse
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.decodeBase64
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Holds a SettingsDataModel as a public var, so every read below uses whichever model is assigned
 * at the time of the call.
 */
class SettingsViewModel(var settingsDataModel: SettingsDataModel) : ViewModel() {

    private val logger = LogUtil("SettingsViewModel")
    /**
     * Read-only view of dataObject. Its value is whatever SettingsDataModel.dataValue held when last
     * returned.
     */
    val compositionLiveData: LiveData<*>
        get() = dataObject
    /**
     * Backing store for compositionLiveData. It is also read directly by isVisible, so its current
     * value is the composition snapshot used for visibility checks.
     */
    private var dataObject = MutableLiveData<Any>()
    /**
     * Receives each DeviceSettingsResponse from updateAndNotifyObservers, whether or not that
     * response carried updated settings.
     */
    private val deviceSettingsChange = MutableLiveData<DeviceSettingsResponse>()
    val onDeviceSettingsChange: LiveData<DeviceSettingsResponse>
        get() = deviceSettingsChange
    /**
     * Public and mutable, so callers outside this class set and observe it. Nothing in this class
     * writes to it.
     */
    val isResponseFromWatch = MutableLiveData<Boolean>()

    /**
     * Set to true before an update starts and back to false once the data model returns. The value
     * is posted rather than set, so observers see the change a little later.
     */
    val isLoading = MutableLiveData<Boolean>()
    val onLoadingStateChange: LiveData<Boolean>
        get() = isLoading

    fun initializeViewModel() {
        logger.d("Initialized View Model:")
        // Uses setValue rather than postValue, so the value is in place as soon as this returns.
        // LiveData only allows setValue on the main thread, so this must be called there.
        dataObject.value = settingsDataModel.dataValue
    }

    fun invalidateDataObject() {
        // Posts asynchronously, so dataObject.value and isVisible keep seeing the old snapshot
        // until the main thread handles the post.
        dataObject.postValue(settingsDataModel.dataValue)
    }

    /**
     * The work runs in viewModelScope, so it is cancelled if the view model is cleared before the
     * data model returns. The caller gets no return value and must rely on completion or the
     * LiveData fields.
     */
    fun updateAndNotifyObservers(context: Context, viewType: ViewType, rowId: Int, value: Any?, completion:(DeviceSettingsResponse) -> Unit = { }) {
        logger.d("updateAndNotifyObservers:Updating views")
        viewModelScope.launch {
            isLoading.postValue(true)
            // The steps below run in order. completion gets the response first, while isLoading is
            // still true. Loading is then cleared, the composition is republished, and the
            // response is posted last.
            val response = settingsDataModel.updateDataValue(context, viewType, rowId, value)
            completion(response)
            logger.d("updateAndNotifyObservers: Response received for update, update views.")
            isLoading.postValue(false)
            // The composition is republished only when the response carries updated settings. A
            // response without them still reaches onDeviceSettingsChange but leaves
            // compositionLiveData unchanged.
            if(response.updatedSettingsResponse != null) {
                dataObject.postValue(settingsDataModel.dataValue)
            }
            deviceSettingsChange.postValue(response)

        }
    }

    /**
     * The menu change is resolved by MenuChangeResponse.handleMenuChange, not by
     * settingsDataModel. The result is passed only to completion and never to any LiveData.
     */
    fun updateMenuItem(menuId: Int, compositionId: Int, completion: (MenuChangeResponse) -> Unit) {
        logger.d("updateMenuItem")
        viewModelScope.launch {
            val response = MenuChangeResponse.handleMenuChange(compositionId, menuId)
            logger.d("updateMenuItem: Response received for update menu item")
            completion(response)
        }
    }
    fun getCompositionId(): Int {
        return settingsDataModel.compositionId
    }

    /**
     * A negative converted id is reported as null, so callers can tell a missing or unusable
     * ROW_ID apart from a real row.
     */
    fun getRowID(viewAttrs: Map<String, Any?>): Int? {
        val rowID = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key].toString())
        if(rowID < 0){
            return null
        }
        return rowID
    }

    fun getTextGravity(viewAttrs: Map<String, Any?>): String? {
        // Gravity and style both sit in the nested TEXT_OPTIONS map. Either lookup returns null if
        // that map is absent or if the value there is not a String.
        val textOptions = viewAttrs[ViewKeys.TEXT_OPTIONS.key] as? Map<*, *>
        return textOptions?.get(ViewKeys.GRAVITY.key) as? String
    }

    fun getTextStyle(viewAttrs: Map<String, Any?>): String? {
        val textOptions = viewAttrs[ViewKeys.TEXT_OPTIONS.key] as? Map<*, *>
        return textOptions?.get(ViewKeys.STYLE.key) as? String
    }

    // If platform is null, treat it like an "ALL" platform case and return true
    fun isAndroidFeature(viewAttrs: Map<String, Any?>): Boolean {
        val platform = viewAttrs[ViewKeys.PLATFORM.key]
        // The platform value is compared by its toString() against the proto enum constant names,
        // so both an enum value and its plain string name match.
        return when(platform?.toString()) {
            null -> true
            GDIWelnoNixProto.CompositionRow.Platform.ALL.name -> true
            GDIWelnoNixProto.CompositionRow.Platform.ANDROID.name -> true
            else -> false
        }
    }

    fun getDoubleDataValue(viewAttrs: Map<String, Any?>): LocalizedStringsBundle? {
        // The row id comes from the row's own attributes, and the DOUBLE_LABEL options are looked
        // up by that id. Only the localized subtext is returned.
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        val doubleLabelOptions =
            settingsDataModel.getDataValue(ViewType.DOUBLE_LABEL, viewAttrs, rowId) as? DoubleLabelOptions
        return doubleLabelOptions?.subtext
    }

    /**
     * The caller supplies the view type, but the result is cast to SwitchOptions. Any other
     * options type gives null here.
     */
    fun getSubtitle(viewAttrs: Map<String, Any?>, viewType: ViewType): LocalizedStringsBundle? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        val switchOptions =
            settingsDataModel.getDataValue(viewType, viewAttrs, rowId) as? SwitchOptions
        return switchOptions?.subText
    }

    /**
     * Returns null, not false, when the data model has no SwitchOptions for the row. Callers must
     * treat null as a separate state.
     */
    fun isCheckedStatus(viewAttrs: Map<String, Any?>): Boolean? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key].toString())
        val switchOptions =
            settingsDataModel.getDataValue(ViewType.SWITCH, viewAttrs, rowId) as? SwitchOptions
        return switchOptions?.value
    }

    fun getMultiSelectionOptions(viewAttrs: Map<String, Any?>): MultiSelectionOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(
            ViewType.MULTI_SELECTION_ITEM,
            viewAttrs,
            rowId,
        ) as? MultiSelectionOptions
    }


    fun getAlertVolumeOptions(viewAttrs: Map<String, Any?>): AlertVolumeOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key].toString())
        return settingsDataModel.getDataValue(ViewType.ALERT_VOLUME, viewAttrs, rowId) as? AlertVolumeOptions
    }

    fun getLocalizedStringData(viewAttrs: Map<String, *>): LocalizedStringsBundle? {
        // The TITLE attribute must be a map of strings for getLocalizedStringBundle to build a
        // bundle from it. Any other shape is passed on as null.
        return getLocalizedStringBundle(viewAttrs[ViewKeys.TITLE.key] as? Map<String, String>)
    }

    /**
     * Chooses the first icon source present, in this order: data screen, watch face, controls
     * menu, then the plain ICON and ICON_SET attributes.
     */
    fun getIconInfo(viewAttrs: Map<String, *>): TransformCustomDataObject.IconInfo {
        val dataScreenOptions = viewAttrs[ViewKeys.DATA_SCREEN_ICON.key] as? Map<String, *>
        val watchFaceOptions = viewAttrs[ViewKeys.WATCH_FACE_ICON.key] as? Map<String, *>
        val controlsMenuOptions = viewAttrs[ViewKeys.CONTROLS_MENU_ICON.key] as? Map<String, *>

        var iconSet: String? = null
        var iconName: String? = null
        var isDynamicIcon = false

        // When a dynamic map is present, the plain ICON attribute is never used, even if the
        // builder returns null. The icon set also has no BASE default here, so it may be null.
        if (dataScreenOptions != null) {
            isDynamicIcon = true
            iconSet = dataScreenOptions[ViewKeys.ICON_SET.key] as? String
            iconName = buildDataScreenIcon(dataScreenOptions)
        } else if (watchFaceOptions != null) {
            isDynamicIcon = true
            iconSet = watchFaceOptions[ViewKeys.ICON_SET.key] as? String
            iconName = buildWatchFaceIcon(watchFaceOptions)
        } else if (controlsMenuOptions != null) {
            isDynamicIcon = true
            iconSet = controlsMenuOptions[ViewKeys.ICON_SET.key] as? String
            iconName = buildControlsMenuIcon(controlsMenuOptions)
        }

        // The static path defaults the icon set to BASE when ICON_SET is missing or is not a
        // String.
        if (!isDynamicIcon) {
            iconSet = viewAttrs[ViewKeys.ICON_SET.key] as? String ?: "BASE"
            iconName = viewAttrs[ViewKeys.ICON.key] as? String
        }

        return TransformCustomDataObject.IconInfo(iconSet, iconName)
    }

    fun getLocalizedSubText(viewAttrs: Map<String, *>): LocalizedStringsBundle? {
        return getLocalizedStringBundle(viewAttrs[ViewKeys.SUBTEXT.key] as? Map<String, String>)
    }

    fun getCustomViewType(viewAttrs: Map<String, Any?>): String? {
        return viewAttrs[ViewKeys.TYPE.key] as? String
    }

    fun getIntegerInputOptions(viewAttrs: Map<String, *>): IntegerInputOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(ViewType.INTEGER_INPUT, viewAttrs, rowId) as? IntegerInputOptions
    }

    /**
     * Reads DEST_COMPOSITION_ID from LINK_OPTIONS. The value must be boxed as a Long; an Int or a
     * String there yields null.
     */
    fun getCompositionId(viewAttrs: Map<String, *>): Int? {
        val linkOptions = viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<*, *>
        val compositionId = linkOptions?.get(ViewKeys.DEST_COMPOSITION_ID.key) as? Long
        return compositionId?.toInt()
    }

    /**
     * Same lookup and same Long requirement as getCompositionId(viewAttrs).
     */
    fun getAppCompositionId(viewAttrs: Map<String, *>): Int? {
        val linkOptions = viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<*, *>
        val compositionId = linkOptions?.get(ViewKeys.DEST_COMPOSITION_ID.key) as? Long
        return compositionId?.toInt()
    }

    /**
     * Returns the DEST_PAGE string from LINK_OPTIONS. It is null if either level is missing.
     */
    fun getDeviceExternal(viewAttrs: Map<String, Any?>): String? {
        val linkOptions = viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<String, Any?>
        return linkOptions?.get(ViewKeys.DEST_PAGE.key) as? String
    }

    fun getLinkOptionType(viewAttrs: Map<String, Any?>): String? {
        val destPage = viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<String, Any?>
        return destPage?.get(ViewKeys.LINK_TYPE.key) as? String
    }

    /**
     * The redirect URL comes from TEXT_OPTIONS, not LINK_OPTIONS.
     */
    fun getRedirectUrl(viewAttrs: Map<String, Any?>): String? {
        val textOptions = viewAttrs[ViewKeys.TEXT_OPTIONS.key] as? Map<*, *>
        return textOptions?.get(ViewKeys.REDIRECT_URL.key) as? String
    }

    /**
     * Returns null only when the EMPTY_STATE_VIEW_OPTIONS map is absent. When the map exists,
     * description and action text are each built independently and may be null.
     */
    fun getEmptyStateViewOptions(viewAttrs: Map<String, Any?>): EmptyStateViewOptions? {
        val emptyOptions = viewAttrs[ViewKeys.EMPTY_STATE_VIEW_OPTIONS.key] as? Map<String, Any>
        if (emptyOptions == null) {
            return null
        } else {
            val description = getLocalizedStringBundle(
                emptyOptions[ViewKeys.DESCRIPTION.key] as? Map<String, String>
            )
            val actionText = getLocalizedStringBundle(
                emptyOptions[ViewKeys.ACTION_TEXT.key] as? Map<String, String>
            )
            return EmptyStateViewOptions(description, actionText)
        }
    }

    fun getDatePickerOptions(viewAttrs: Map<String, Any?>): DatePickerOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(ViewType.DATE_PICKER, viewAttrs, rowId) as? DatePickerOptions
    }

    fun getTODPickerOptions(viewAttrs: Map<String, Any?>): TODPickerOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(ViewType.TOD_PICKER, viewAttrs, rowId) as? TODPickerOptions
    }

    fun getHeightPickerOptions(viewAttrs: Map<String, Any?>): HeightPickerOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(ViewType.HEIGHT_PICKER, viewAttrs, rowId) as? HeightPickerOptions
    }

    fun getIntegerPickerOptions(viewAttrs: Map<String, Any?>): IntegerPickerOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(ViewType.INTEGER_PICKER, viewAttrs, rowId) as? IntegerPickerOptions
    }

    fun getFloatPickerOptions(viewAttrs: Map<String, Any?>): FloatPickerOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(ViewType.FLOAT_PICKER, viewAttrs, rowId) as? FloatPickerOptions
    }

    fun getTimePickerOptions(viewAttrs: Map<String, Any?>): TimePickerOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(ViewType.TIME_PICKER, viewAttrs, rowId) as? TimePickerOptions
    }

    /**
     * The height in pixels is multiple × base. For example, SPACER_MULTIPLE 2 and SPACER_BASE 8 dp
     * at a display density of 2.0 give 8 × 2 = 16 px, times 2 = 32 px.
     */
    fun getSpacerHeight(viewAttrs: Map<String, Any?>, context: Context): Int {
        // The options must be a HashMap. Another Map type makes spacerOptions null, and both
        // values then fall back to their defaults.
        val spacerOptions = viewAttrs[ViewKeys.SPACER_OPTIONS.key] as? HashMap<*, *>
        // A missing key, or a missing options map, becomes the string "null". That string fails
        // toIntOrNull and toFloatOrNull, which gives null and triggers the defaults below.
        val multiple = spacerOptions?.get(ViewKeys.SPACER_MULTIPLE.key).toString().toIntOrNull()
        val base = spacerOptions?.get(ViewKeys.SPACER_BASE.key).toString().toFloatOrNull()

        // If multiple or base is not present, use defaults
        val multipleValue = if (multiple == null || multiple <= 0) {
            1
        } else {
            multiple
        }

        val baseValue =
            if (base == null || base <= 0.0F) {
                // getDimension already returns pixels for the resource, so only an explicit base
                // needs the dp-to-pixel conversion below.
                context.resources.getDimension(R.dimen.rts_spacer_view_height)
            } else {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    base,
                    context.resources.displayMetrics,
                )
            }
        // roundToInt rounds half away from zero, so 20.5 px becomes 21.
        return (multipleValue * baseValue).roundToInt()
    }

    /**
     * Left and right drawables share the row's ICON_SET, which defaults to BASE. The drawable name
     * may be null when the attribute is absent.
     */
    fun getLeftDrawable(viewAttrs: Map<String, *>): TransformCustomDataObject.IconInfo {
        val iconSet = viewAttrs[ViewKeys.ICON_SET.key] as? String ?: "BASE"
        val leftDrawable = viewAttrs[ViewKeys.LEFT_DRAWABLE.key] as? String
        return TransformCustomDataObject.IconInfo(iconSet, leftDrawable)
    }

    fun getRightDrawable(viewAttrs: Map<String, *>): TransformCustomDataObject.IconInfo {
        val iconSet = viewAttrs[ViewKeys.ICON_SET.key] as? String ?: "BASE"
        val rightDrawable = viewAttrs[ViewKeys.RIGHT_DRAWABLE.key] as? String
        return TransformCustomDataObject.IconInfo(iconSet, rightDrawable)
    }

    fun isVisibleOnActionBar(menuAttrs: Map<String, *>): Boolean {
        // A missing or non-Boolean SHOWN_ON_BAR keeps the item off the action bar.
        return menuAttrs[ViewKeys.SHOWN_ON_BAR.key] as? Boolean ?: false
    }

    /**
     * Reads the CONFIRMATION map from whatever map it is given. getActionConfirmationOptions
     * passes in the ACTION_OPTIONS submap. Each of the four text bundles may be null
     * independently.
     */
    fun getConfirmationMessage(viewAttrs: Map<String, Any?>): ActionConfirmationOptions? {
        val confirmationMessageMap = viewAttrs[ViewKeys.CONFIRMATION.key] as? Map<String, Any?>
            ?: return null
        val title =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.TITLE.key] as? Map<String, String>)
        val description =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.MESSAGE.key] as? Map<String, String>)
        val positiveText =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.POSITIVE_TEXT.key] as? Map<String, String>)
        val negativeText =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.NEGATIVE_TEXT.key] as? Map<String, String>)
        return ActionConfirmationOptions(title, description, positiveText, negativeText)

    }

    /**
     * Reads its confirmation map from the key it is given and builds a ConfirmationMessage instead
     * of ActionConfirmationOptions. getReorderableListOptions uses it for the delete confirmation.
     */
    private fun getConfirmationMessage(
        viewAttrs: Map<String, Any?>,
        attributeName: String,
    ): ConfirmationMessage? {
        val confirmationMessageMap = viewAttrs[attributeName] as? Map<String, Any?> ?: return null
        val title =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.TITLE.key] as? Map<String, String>)
        val description =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.MESSAGE.key] as? Map<String, String>)
        val positiveText =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.POSITIVE_TEXT.key] as? Map<String, String>)
        val negativeText =
            getLocalizedStringBundle(confirmationMessageMap[ViewKeys.NEGATIVE_TEXT.key] as? Map<String, String>)
        return ConfirmationMessage(title, description, positiveText, negativeText)
    }

    fun getActionConfirmationOptions(viewAttrs: Map<String, Any?>): ActionConfirmationOptions? {
        val actionOptions = viewAttrs[ViewKeys.ACTION_OPTIONS.key] as? Map<String, Any?>
        // Returns null when ACTION_OPTIONS is absent, and also when it holds no CONFIRMATION map.
        return actionOptions?.let { getConfirmationMessage(actionOptions) }
    }

    fun getActionDataValue(viewAttrs: Map<String, Any?>): LocalizedStringsBundle? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        val actionOptions =
            settingsDataModel.getDataValue(ViewType.ACTION, viewAttrs, rowId) as? ActionOptions
        return actionOptions?.subtext
    }

    /**
     * Looks up visibility in the current composition snapshot, not in the data model. The first
     * row whose ROW_ID matches wins.
     */
    fun isVisible(viewAttrs: Map<String, *>): String {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key].toString())
        // Casts the composition to a map of rows. While dataObject has no value yet, the scan is
        // skipped and the default below applies.
        val rowsMap = dataObject.value as Map<*, *>?
        val rows = rowsMap?.get(ViewKeys.ROWS.key) as? ArrayList<*>
        rows?.forEach {
            val row = it as? HashMap<*, *>
            if (row != null && Conversions.toInt(row[ViewKeys.ROW_ID.key].toString()) == rowId) {
                val viewState = row[ViewKeys.VIEW_STATE.key] as? String
                return viewState.toString()
            }
        }

        // The fallback when there is no snapshot, no rows list, or no matching row. An unknown row
        // is reported as visible.
        return GDIWelnoNixProto.RowValue.ViewState.VISIBLE.name
    }

    fun getSelectionTitle(viewAttrs: Map<String, Any?>): LocalizedStringsBundle? {
        val selectionOptions = getSelectionOptions(viewAttrs)
        // Returns null when the TITLE under SELECTION_OPTIONS is missing or is not a map.
        val title =
            selectionOptions?.get(ViewKeys.TITLE.key) as? Map<String, *> ?: return null
        return getLocalizedStringBundle(title as? Map<String, String>)
    }

    /**
     * Selection settings are nested two levels deep: LINK_OPTIONS, then SELECTION_OPTIONS.
     */
    private fun getSelectionOptions(viewAttrs: Map<String, *>): Map<String, Any>? {
        val linkOptions =
            viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<String, Any>
        return linkOptions?.get(ViewKeys.SELECTION_OPTIONS.key) as? Map<String, Any>
    }

    /**
     * Returns the ROWS list under the selection options as it is stored, so changes to the
     * returned list change the attribute map. The result is null when that list is absent.
     */
    fun getSelectionItems(viewAttrs: Map<String, *>): MutableList<MutableMap<String, Any?>>? {
        val selectionOptions = getSelectionOptions(viewAttrs)
        return selectionOptions?.get(ViewKeys.ROWS.key) as? MutableList<MutableMap<String, Any?>>
    }

    /**
     * Reads the selected index that the data model holds for a DOUBLE_LABEL_SELECTION row. The
     * result is null if it has no SelectionOptions for that row.
     */
    fun getDoubleLabelSelectionIndex(viewAttrs: Map<String, *>): Int? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        val selectionOptions =
            settingsDataModel.getDataValue(
                ViewType.DOUBLE_LABEL_SELECTION,
                viewAttrs,
                rowId
            ) as? SelectionOptions
        return selectionOptions?.index
    }

    fun getSingleLabelSelectionIndex(viewAttrs: Map<String, *>): Int? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        val selectionOptions =
            settingsDataModel.getDataValue(
                ViewType.SINGLE_LABEL_SELECTION,
                viewAttrs,
                rowId
            ) as? SelectionOptions
        return selectionOptions?.index
    }

    /**
     * The double-label index is used unless it is exactly -1, in which case the single-label index
     * is used. A null double-label index is kept as null and does not fall back.
     */
    fun isSelected(viewAttrs: Map<String, *>): Boolean {
        val selectionIndex = getDoubleLabelSelectionIndex(viewAttrs)
        val singleSelection = getSingleLabelSelectionIndex(viewAttrs)
        val index = if (selectionIndex == -1) {
            singleSelection
        } else {
            selectionIndex
        }
        // The comparison uses equals against the raw INDEX attribute. A boxed Int there matches,
        // but a Long or a String of the same number does not.
        return index == viewAttrs[ViewKeys.INDEX.key]
    }

    /**
     * The subtext comes from the DOUBLE_LABEL_SELECTION options only, even for rows shown as
     * single-label selections.
     */
    fun getSelectionItemText(viewAttrs: Map<String, *>): LocalizedStringsBundle? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        val selectionOptions =
            settingsDataModel.getDataValue(
                ViewType.DOUBLE_LABEL_SELECTION,
                viewAttrs,
                rowId
            ) as? SelectionOptions
        return selectionOptions?.subtext
    }

    fun shouldPersistSelectionItemsOnTap(viewAttrs: Map<String, *>): Boolean {
        val selectionOptions = getSelectionOptions(viewAttrs)
        // Inverts EXIT_ITEMS_ON_TAP, which defaults to true. A missing flag returns false, and an
        // explicit false returns true.
        return !(selectionOptions?.get(ViewKeys.EXIT_ITEMS_ON_TAP.key) as? Boolean ?: true)

    }

    // To retrieve data for the selection view menu
    fun getSelectionMenuItems(viewAttrs: Map<String, *>): MutableList<MutableMap<String, Any?>> {
        val linkOptions = viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<String, Any>
        val selectionOptions = linkOptions?.get(ViewKeys.SELECTION_OPTIONS.key) as? Map<String, Any>
        // Unlike getSelectionItems, this never returns null. A missing LINK_OPTIONS,
        // SELECTION_OPTIONS or MENU_ITEMS gives a new empty list.
        val rows = selectionOptions?.get(ViewKeys.MENU_ITEMS.key) as? MutableList<MutableMap<String, Any?>> ?: arrayListOf()
        return rows
    }

    /**
     * Builds the whole list configuration from REORDERABLE_LIST_OPTIONS. The result is null only
     * when that map is absent.
     */
    fun getReorderableListOptions(viewAttrs: Map<String, Any?>): ReorderableListOptions? {
        val reorderableListOptions = viewAttrs[ViewKeys.REORDERABLE_LIST_OPTIONS.key] as? Map<String, Any?>
            ?: return null

        val groupId = Conversions.toInt(
            reorderableListOptions[ViewKeys.REORDERABLE_LIST_GROUP_ID.key].toString(),
        )
        // A missing action type becomes the string "null", which matches neither key and so maps
        // to NONE, like any other unknown value.
        val actionType = reorderableListOptions[ViewKeys.REORDERABLE_LIST_ACTION_TYPE.key].toString()

        val type = when(actionType) {
            ReorderActionType.ADD.key -> ReorderActionType.ADD
            ReorderActionType.DELETE.key -> ReorderActionType.DELETE
            else -> ReorderActionType.NONE
        }

        val deleteConfirmationMessage = getConfirmationMessage(
            reorderableListOptions, ViewKeys.REORDERABLE_LIST_DELETE_CONFIRMATION.key
        )

        // Each item reuses getIconInfo, so items may carry dynamic data-screen, watch-face or
        // controls-menu icons. Items without ACTION_ENABLED default to enabled.
        val listItems = reorderableListOptions[ViewKeys.REORDERABLE_LIST_ITEMS.key] as? List<Map<String, Any?>>
        val options = listItems?.map {
            val rowId = Conversions.toInt(it[ViewKeys.ROW_ID.key].toString())
            val title = getLocalizedStringBundle(it[ViewKeys.TITLE.key] as? MutableMap<String, String>)
            val iconInfo = getIconInfo(it)
            val actionEnabled = it[ViewKeys.ACTION_ENABLED.key] as? Boolean
            ReorderableListItem(
                rowId = rowId,
                title = title,
                iconInfo = iconInfo,
                actionEnabled = actionEnabled ?: true
            )
        } ?: emptyList()
        return ReorderableListOptions(groupId, type, deleteConfirmationMessage, options)
    }

    /**
     * Returns null when the data model has nothing for the REORDERABLE_LIST row. The unchecked
     * cast does not verify the element type of the list.
     */
    fun getReorderableItemOptions(viewAttrs: Map<String, Any?>): List<ReorderableItemOptions>? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        val reorderableItemOptions =
            settingsDataModel.getDataValue(
                ViewType.REORDERABLE_LIST,
                viewAttrs,
                rowId
            ) as? List<ReorderableItemOptions>
        return reorderableItemOptions
    }

    fun getEditTextOptions(viewAttrs: Map<String, Any?>): EditTextOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(
            ViewType.EDIT_TEXT,
            viewAttrs,
            rowId
        ) as? EditTextOptions
    }

    fun getWatchFaceGridOptions(viewAttrs: Map<String, Any?>): WatchFaceGridOptions? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        // Any of three missing parts gives null for the whole grid: the options map, ICON_SET or
        // FRAME_IMAGE_NAME. Missing grid items only give an empty item list.
        val watchFaceOptions = viewAttrs[ViewKeys.WATCH_FACE_GRID_OPTIONS.key] as? Map<String, Any?> ?: return null
        val iconSet = watchFaceOptions[ViewKeys.ICON_SET.key] as? String ?: return null
        val frameImageName = watchFaceOptions[ViewKeys.FRAME_IMAGE_NAME.key] as? String ?: return null
        val gridItems = watchFaceOptions[ViewKeys.WATCH_FACE_GRID_ITEMS.key] as? List<Map<String, Any>>
        val gridItemOptions = gridItems?.map {
            // Each grid item keeps its own INDEX from the attributes, not its position in the
            // list.
            WatchFaceGridItem(
                index = Conversions.toInt(it[ViewKeys.INDEX.key].toString()),
                imageName = it[ViewKeys.IMAGE_NAME.key].toString()
            )
        } ?: emptyList()

        return WatchFaceGridOptions(rowId, iconSet, frameImageName, gridItemOptions)
    }

    fun getWatchFaceGridSettings(viewAttrs: Map<String, Any?>): WatchFaceGridSettings? {
        val rowId = Conversions.toInt(viewAttrs[ViewKeys.ROW_ID.key]?.toString())
        return settingsDataModel.getDataValue(
            ViewType.WATCH_FACE_GRID,
            viewAttrs,
            rowId
        ) as? WatchFaceGridSettings
    }

    /**
     * Each missing level is logged and ends with null: first LINK_OPTIONS, then CIQ_LINK_OPTIONS
     * inside it.
     */
    fun getCIQOptions(viewAttrs: Map<String, *>): CIQOptions? {
        val ciqLinkOptions = viewAttrs[ViewKeys.LINK_OPTIONS.key] as? Map<*, *>
        if(ciqLinkOptions == null){
            logger.e("getCIQOptions: link options")
            return null
        }

        val ciqOptions = ciqLinkOptions[ViewKeys.CIQ_LINK_OPTIONS.key] as? Map<*, *>
        if(ciqOptions == null){
            logger.e("getCIQOptions: missing ciq link options")
            return null
        }

        val uniqueDeviceId = ciqOptions[ViewKeys.DEVICE_ID.key].toString()
        // The MAC address and the store app id arrive as Base64 strings and are decoded with
        // decodeBase64. A missing or non-String value stays null.
        val macAddressEncoded = (ciqOptions[ViewKeys.MAC_ADDRESS.key] as? String)?.decodeBase64()
        val appVersion = ciqOptions[ViewKeys.APP_VERSION.key] as? String
        val storeAppGuidByte = (ciqOptions[ViewKeys.STORE_APP_ID.key] as? String)?.decodeBase64()
        var appType = ciqOptions[ViewKeys.APP_TYPE.key] as? String

        // Maps the app type from its deviceCIQAppType value to the matching toyStoreCiqAppType
        // value. The first match wins; without a match, the original string is kept, even when it
        // is null.
        for(ciqAppTypeModel in CIQAppType.values()){
            if(ciqAppTypeModel.deviceCIQAppType == appType){
                appType = ciqAppTypeModel.toyStoreCiqAppType
                break
            }
        }

        val ciqOptionsModel = CIQOptions(
            deviceId = uniqueDeviceId,
            appId = storeAppGuidByte,
            deviceMacAddress = macAddressEncoded,
            appVersion = appVersion,
            appType = appType
        )

        logger.d("getCIQOptions: have CIQ data to navigate $this")
        return ciqOptionsModel
    }

    /**
     * Uses the CONTROL number alone as the icon name, so CONTROL 7 gives "7". A converted value of
     * -1 is treated as missing and gives null.
     */
    private fun buildControlsMenuIcon(controlsMenuOptions: Map<String, Any?>): String? {
        val control = Conversions.toInt(controlsMenuOptions[ViewKeys.CONTROL.key].toString())
        if (control == -1) {
            logger.w("buildControlsMenuIcon: control is missing from controlsMenuOptions...")
            return null
        }

        val sb = StringBuilder()
        sb.append(control)

        return sb.toString()
    }

    /**
     * Builds names such as WATCHFACE_3_COMPLICATION_TOP_PREVIEW for 3 complications, layout TOP
     * and preview true. With layout NONE and preview false, the name is WATCHFACE_3_COMPLICATION.
     */
    private fun buildWatchFaceIcon(watchFaceOptions: Map<String, Any?>): String? {
        val numOfComplications =
            Conversions.toInt(watchFaceOptions[ViewKeys.NUMBER_OF_COMPLICATIONS.key].toString())
        val layoutStyle = watchFaceOptions[ViewKeys.LAYOUT_STYLE.key] as? String
        val isPreview = watchFaceOptions[ViewKeys.IS_PREVIEW.key] as? Boolean

        // All three attributes are required. The first one missing is logged and gives null, and
        // getIconInfo then leaves the icon name null.
        if (numOfComplications == -1) {
            logger.w("buildWatchFaceIcon: numOfComplications is missing from watchFaceOptions...")
            return null
        }

        if (layoutStyle == null) {
            logger.w("buildWatchFaceIcon: layoutStyle is missing from watchFaceOptions...")
            return null
        }

        if (isPreview == null) {
            logger.w("buildWatchFaceIcon: isPreview flag is missing from watchFaceOptions...")
            return null
        }

        val sb = StringBuilder()
        sb.append("WATCHFACE")
        sb.append("_")
        sb.append(numOfComplications)
        sb.append("_")
        sb.append("COMPLICATION")

        // The literal layout value NONE is left out of the name rather than appended.
        if (layoutStyle != "NONE") {
            sb.append("_")
            sb.append(layoutStyle)
        }

        if (isPreview) {
            sb.append("_")
            sb.append("PREVIEW")
        }

        return sb.toString()
    }

    /**
     * Follows the same pattern as buildWatchFaceIcon. For example, 4 fields, layout NONE and
     * preview true give DATA_SCREEN_4_FIELD_PREVIEW.
     */
    private fun buildDataScreenIcon(dataScreenOptions: Map<String, Any?>): String? {
        val numOfFields = Conversions.toInt(dataScreenOptions[ViewKeys.NUMBER_OF_FIELDS.key].toString())
        val layoutField = dataScreenOptions[ViewKeys.LAYOUT_FIELD.key] as? String
        val isPreview = dataScreenOptions[ViewKeys.IS_PREVIEW.key] as? Boolean

        // A field count of -1 is treated as missing. Like a missing layout or preview flag, it
        // gives null.
        if (numOfFields == -1) {
            logger.w("buildDataScreenIcon: numOfFields is missing from dataScreenOptions...")
            return null
        }

        if (layoutField == null) {
            logger.w("buildDataScreenIcon: layoutField is missing from dataScreenOptions...")
            return null
        }

        if (isPreview == null) {
            logger.w("buildDataScreenIcon: isPreview flag is missing from dataScreenOptions...")
            return null
        }

        val sb = StringBuilder()
        sb.append("DATA_SCREEN")
        sb.append("_")
        sb.append(numOfFields)
        sb.append("_")
        sb.append("FIELD")

        if (layoutField != "NONE") {
            sb.append("_")
            sb.append(layoutField)
        }

        if (isPreview) {
            sb.append("_")
            sb.append("PREVIEW")
        }

        return sb.toString()
    }


}
