/*
 * Holds one settings screen's layout and current values, and routes UI reads and edits to
 * per-view-type handlers. fetchUICompositions runs getComposition on a background scope to fill
 * viewAttrs, menuItems, the title and compositionVersionData. fetchViewValues separately replaces
 * dataValue and dataValueVersionData. getDataValue reads from dataValue, and updateDataValue sends
 * an edit and then patches dataValue's rows through updateOriginalData. compositionId is set by
 * both fetches and passed to every update handler, and the object crosses component boundaries as
 * a Parcelable whose read and write order must match.
 */
package com.garmin.welnonix.app.datalayer

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.garmin.realtimesettings.app.baseviews.action.ActionDataHandler
import com.garmin.realtimesettings.app.baseviews.custom.alert.AlertVolumeDataHandler
import com.garmin.welnonix.app.baseviews.doublelabel.DoubleLabelDataHandler
import com.garmin.welnonix.app.baseviews.doublelabel.datepicker.Date
import com.garmin.welnonix.app.baseviews.doublelabel.datepicker.DatePickerDataHandler
import com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker.FloatPickerDataHandler
import com.garmin.welnonix.app.baseviews.doublelabel.heightpicker.HeightPickerDataHandler
import com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker.HeightValue
import com.garmin.realtimesettings.app.baseviews.doublelabel.integerinput.IntegerInputDataHandler
import com.garmin.welnonix.app.baseviews.doublelabel.integerpicker.IntegerPickerDataHandler
import com.garmin.realtimesettings.app.baseviews.doublelabel.multiselection.MultiSelectionDataHandler
import com.garmin.realtimesettings.app.baseviews.doublelabel.selection.SelectionDataHandler
import com.garmin.welnonix.app.baseviews.doublelabel.timepicker.TimePickerDataHandler
import com.garmin.welnonix.app.baseviews.doublelabel.todpicker.TODPickerDataHandler
import com.garmin.welnonix.app.baseviews.edittext.EditTextDataHandler
import com.garmin.realtimesettings.app.baseviews.grid.WatchFaceGridDataHandler
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.realtimesettings.app.baseviews.multiselectionitem.MultiSelectionItemDataHandler
import com.garmin.realtimesettings.app.baseviews.reorderable.ReorderableItemDataHandler
import com.garmin.realtimesettings.app.baseviews.reorderable.model.ReorderableItemChange
import com.garmin.realtimesettings.app.baseviews.selectionitem.SelectionItemDataHandler
import com.garmin.welnonix.app.baseviews.switch_.SwitchDataHandler
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.welnonix.app.dataLoader.UICompositionDeviceLoader
import com.garmin.welnonix.app.dataLoader.UIDeviceDataLoader
import com.garmin.realtimesettings.app.datahandler.decipher.DeviceSettingsResponse
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.JSONUtil
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.getLocalizedStringBundle
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class SettingsDataModel() : Parcelable {

    val logger = LogUtil("SettingsDataModel")

    //Defaults
    var viewAttrs: MutableList<MutableMap<String, Any?>> = arrayListOf()
    /**
     * Map returned by the data-value loader, with rows under the ROWS key and version numbers at
     * top level; fetchViewValues replaces it whole, and updateOriginalData rewrites matching rows
     * in place. It stays an empty map until a value fetch succeeds.
     */
    var dataValue = mutableMapOf<String, Any ?>()
    /**
     * A missing MENU_ITEMS key resets this to empty, but a MENU_ITEMS value that is not an array
     * leaves the previous list in place.
     */
    var menuItems: MutableList<MutableMap<String, Any?>> = arrayListOf()

    var localizedTitleBundle: LocalizedStringsBundle? = null
    var persistOnSelection: Boolean = false

    /**
     * Stays 0 until a fetch sets it; each update handler receives this id, so it must match the
     * screen the rows came from.
     */
    var compositionId: Int = 0
    /**
     * Built from the composition's GLOBAL_VERSION and VERSION keys, while dataValueVersionData
     * uses GLOBAL_VERSION and COMPOSITION_VERSION from the value map; both stay null until their
     * own fetch runs.
     */
    var compositionVersionData: VersionData? = null;
    var dataValueVersionData: VersionData? = null;

    /**
     * Loads the composition for the configured device's unitId and MAC address and copies its
     * parts into fields. The cast throws if the loader returns anything but a JSONObject, and
     * fetchUICompositions turns that into a false result. The returned list is the same object as
     * viewAttrs.
     */
    private suspend fun getComposition(
        context:Context,
        isForceRealTime: Boolean,
        compositionId : Int,
        depth : Int,
        isCompositionBakedToApp : Boolean
    ): List<Map<String, Any?>> {
        logger.d("getComposition: ")

        val result = UICompositionDeviceLoader().getComposition(
            context,
            WelnoNixInitializer.options.rtsDeviceRecord.unitId,
            WelnoNixInitializer.options.rtsDeviceRecord.macAddress,
            compositionId,
            depth,
            isForceRealTime,
            isCompositionBakedToApp

        ) as JSONObject
        // viewAttrs is filled only when ROWS is a JSON array. A missing or malformed ROWS leaves it
        // empty, which then fails the emptiness check below.
        viewAttrs = arrayListOf()
        // opt gives null only for a missing key; a JSON null comes back as JSONObject.NULL, which
        // is not a JSONArray, so it takes the "not in json array" branch.
        val rowContent = result.opt(ViewKeys.ROWS.key)
        if (rowContent != null) {
            when (rowContent) {
                is JSONArray -> {
                    viewAttrs = JSONUtil.getList(rowContent).toMutableList()
                }

                else -> {
                    logger.eProd("getComposition: row is not in json array")
                }
            }
        } else {
            logger.e("getComposition: No settings available for section ${compositionId}")
        }

        val menuContent = result.opt(ViewKeys.MENU_ITEMS.key)
        if (menuContent != null) {
            when (menuContent) {
                is JSONArray -> {
                    menuItems = JSONUtil.getList(menuContent).toMutableList()
                }

                else -> {
                    logger.eProd("getComposition: menu is not in json array")
                }
            }
        } else {
            menuItems = arrayListOf()
            logger.e("getComposition: No menu options available for section ${compositionId}")
        }

        // Without a TITLE key the previous localizedTitleBundle is kept. A title that does not
        // convert to a HashMap is passed on as null.
        if (result.has(ViewKeys.TITLE.key)) {
            val titleValue = result.get(ViewKeys.TITLE.key)
            localizedTitleBundle =
                getLocalizedStringBundle(JSONUtil.getNullableValueDictionary(titleValue) as? HashMap<String, Any?>)
        } else {
            logger.eProd("Title not found for composition: $compositionId")
        }

        // Version
        val globalVersion = result.optLong(ViewKeys.GLOBAL_VERSION.key, 0)
        val compositionVersion = result.optLong(ViewKeys.VERSION.key, 0)
        compositionVersionData = VersionData(globalVersion, compositionVersion)

        // The throw comes after menuItems, the title and compositionVersionData are already
        // assigned, so those fields change even when the fetch reports failure.
        if(viewAttrs.isEmpty()){
            throw java.lang.IllegalStateException("getComposition: viewAttrs is empty")
        }
        return viewAttrs
    }
    /**
     * For each updated row, finds every row in dataValue[ROWS] with the same ROW_ID, compared
     * after converting both through their string form, and swaps in the new contents. Rows with no
     * match are dropped rather than appended. Rows that are not HashMaps on either side are
     * skipped. The old map is cleared and refilled rather than replaced, so the list inside
     * dataValue and any holder of that row map see the new contents.
     */
    private fun updateOriginalData(updatedSettings: Map<String, Any?>) {
        val viewAttrs = dataValue[ViewKeys.ROWS.key] as? ArrayList<*>
        val updatedViews = updatedSettings[ViewKeys.ROWS.key] as? ArrayList<*>
        updatedViews?.forEach {
            val viewUpdates = it as? HashMap<String, Any?>
            viewUpdates?.let {
                val viewUpdatesRowId = Conversions.toInt(it[ViewKeys.ROW_ID.key].toString())
                viewAttrs?.forEach { oldView ->
                    val oldViewData = oldView as? HashMap<String, Any?>
                    oldViewData?.let {
                        val oldRowId = Conversions.toInt(it[ViewKeys.ROW_ID.key].toString())
                        if (viewUpdatesRowId == oldRowId) {
                            // The Gson round trip builds a separate HashMap from the update, so
                            // the stored row does not share its map with the response.
                            val oldViewRecord =
                                Gson().fromJson(Gson().toJson(viewUpdates), HashMap::class.java)
                                    as? HashMap<String, Any?>
                            oldViewRecord?.let { oldRecord ->
                                oldViewData.clear()
                                oldViewData.putAll(oldRecord)
                            }
                        }
                    }

                }
            }
        }
    }
    /*
   * To get the view options of the current view.
   * UI component call this method to get its options like which type of view it belong to.
   * Then UI has responsibility to show that particular view in options
   * */
    fun getDataValue(
        viewType: ViewType,
        viewAttrs: Map<String, Any?>,
        rowId: Int
    ): Any? {
        // Each handler reads only from dataValue, some also from this row's viewAttrs.
        // REORDERABLE_LIST and WATCH_FACE_GRID ignore rowId. View types not listed, such as
        // SELECTION_ITEM, return null, as does any call made before a value fetch fills dataValue.
        val data = when (viewType) {
            ViewType.DOUBLE_LABEL -> DoubleLabelDataHandler.getDoubleOptions(dataValue, rowId)

            ViewType.DATE_PICKER -> DatePickerDataHandler.getDatePickerOptions(dataValue, rowId)

            ViewType.TIME_PICKER -> TimePickerDataHandler.getTimePickerOptions(dataValue, viewAttrs, rowId)

            ViewType.FLOAT_PICKER -> FloatPickerDataHandler.getFloatPickerOptions(dataValue, viewAttrs, rowId)

            ViewType.INTEGER_PICKER -> IntegerPickerDataHandler.getIntegerPickerOptions(dataValue, viewAttrs, rowId)

            ViewType.INTEGER_INPUT -> IntegerInputDataHandler.getIntegerInputOptions(dataValue, viewAttrs, rowId)

            ViewType.DOUBLE_LABEL_SELECTION -> SelectionDataHandler.getDoubleLabelSelectionOptions(
                dataValue,
                viewAttrs,
                rowId
            )

            ViewType.SINGLE_LABEL_SELECTION -> SelectionDataHandler.getSingleLabelSelectionOptions(
                dataValue,
                viewAttrs,
                rowId
            )

            ViewType.MULTI_SELECTION_ITEM -> MultiSelectionDataHandler.getMultiSelectionOptions(dataValue, rowId)

            ViewType.SWITCH -> SwitchDataHandler.getSwitchOptions(dataValue, rowId)

            ViewType.HEIGHT_PICKER -> HeightPickerDataHandler.getHeightPickerOptions(dataValue, rowId)

            ViewType.ACTION -> ActionDataHandler.getActionOptions(dataValue, rowId)

            ViewType.EDIT_TEXT -> EditTextDataHandler.getEditTextOptions(dataValue, viewAttrs, rowId)

            ViewType.REORDERABLE_LIST -> ReorderableItemDataHandler.getReorderableItemOptions(dataValue, viewAttrs)

            ViewType.TOD_PICKER -> TODPickerDataHandler.getTODPickerOptions(dataValue, rowId)

            ViewType.WATCH_FACE_GRID -> WatchFaceGridDataHandler.getWatchFaceGridSettings(
                dataValue
            )

            ViewType.ALERT_VOLUME -> AlertVolumeDataHandler.getAlertVolumeOptions(dataValue, rowId)

            else -> null
        }
        return data
    }
    /**
     * Sends one edit for the current compositionId through the handler for viewType, converting
     * value to that handler's type through its string form. For example, an Int 7 becomes "7" and
     * then goes through Conversions.toInt. View types not listed return an empty
     * DeviceSettingsResponse and leave dataValue untouched.
     */
    suspend fun updateDataValue(context: Context, viewType: ViewType, rowId : Int, value : Any?) : DeviceSettingsResponse{
        val response = when(viewType){
            ViewType.DATE_PICKER -> DatePickerDataHandler.updateDatePickerValue(
                context,
                compositionId,
                rowId,
                value as? Date)

            ViewType.TIME_PICKER -> TimePickerDataHandler.updateTimePicker(
                context, compositionId, rowId, Conversions.toInt(value.toString()))

            // toFloat throws NumberFormatException for non-numeric text, including the "null" that
            // a null value turns into; the exception goes to the caller.
            ViewType.FLOAT_PICKER -> FloatPickerDataHandler.updateFloatPicker(
                context, compositionId, rowId, value.toString().toFloat())

            ViewType.INTEGER_PICKER -> IntegerPickerDataHandler.updateIntegerPicker(
                context, compositionId, rowId, Conversions.toInt(value.toString()))

            ViewType.INTEGER_INPUT -> IntegerInputDataHandler.updateIntegerInput(
                context,
                compositionId,
                rowId, Conversions.toInt(value.toString()))

            // String.toBoolean is true only for "true" in any letter case, so null or other text
            // sends false.
            ViewType.SWITCH -> SwitchDataHandler.updateSwitchValue(
                context,
                compositionId,
                rowId,
                value.toString().toBoolean())

            ViewType.HEIGHT_PICKER ->
                HeightPickerDataHandler.updateHeightPickerValue(context,
                compositionId,
                rowId,
                value as? HeightValue)

            // Only the composition and row ids are passed; context and value are not used for
            // actions.
            ViewType.ACTION -> ActionDataHandler.actionClick(compositionId, rowId)

            ViewType.EDIT_TEXT -> EditTextDataHandler.updateEditTextValue(
                context,
                compositionId,
                rowId,
                value.toString())

            // The row id comes from the ReorderableItemChange itself and the rowId argument is not
            // used. This cast throws if value is any other type.
            ViewType.REORDERABLE_LIST -> ReorderableItemDataHandler.updateReorderableItemPosition(
                context,
                compositionId,
                (value as ReorderableItemChange).rowId,
                value)

            ViewType.TOD_PICKER -> TODPickerDataHandler.updateTODPicker(
                context,
                compositionId,
                rowId,
                Conversions.toInt(value.toString()))

            ViewType.WATCH_FACE_GRID ->
                WatchFaceGridDataHandler.sendWatchFaceGridSelectionChange(
                    context,
                    compositionId,
                    rowId,
                    Conversions.toInt(value.toString()))

            ViewType.MULTI_SELECTION_ITEM -> MultiSelectionItemDataHandler.updateSelectionItem(
                context,
                compositionId,
                rowId,
                Conversions.toInt(value.toString())
            )
            ViewType.SELECTION_ITEM -> SelectionItemDataHandler.updateSelectionItem(
                context,
                compositionId,
                rowId,
                Conversions.toInt(value.toString())
            )
            else -> return DeviceSettingsResponse()
        }
        // The local copy is patched only when the response carries updated settings; otherwise
        // dataValue keeps its earlier rows.
        val updatedSettingsResponse = response.updatedSettingsResponse
        updatedSettingsResponse?.let {
            updateOriginalData(it)
        }
        return response
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: title, flag, viewAttrs,
     * menuItems, dataValue, compositionId, then both versions. Any change on one side must be
     * mirrored on the other. Neither fetch job is parcelled, so a rebuilt instance has no fetch in
     * flight.
     */
    constructor(parcel: Parcel) : this() {
        localizedTitleBundle = parcel.readParcelable(LocalizedStringsBundle::class.java.classLoader)
        persistOnSelection = parcel.readByte() != 0.toByte()

        val list = arrayListOf<Map<String, Any?>>()
        parcel.readList(list, Map::class.java.classLoader)
        viewAttrs = list as MutableList<MutableMap<String, Any?>>

        val menuItemlist = arrayListOf<Map<String, Any?>>()
        parcel.readList(menuItemlist, Map::class.java.classLoader)
        menuItems = menuItemlist as MutableList<MutableMap<String, Any?>>

        val dataList = mutableMapOf<String, Any>()
        parcel.readMap(dataList, Map::class.java.classLoader)
        dataValue = dataList as MutableMap<String, Any?>

        compositionId = parcel.readInt()
        compositionVersionData = parcel.readParcelable(VersionData::class.java.classLoader)
        dataValueVersionData = parcel.readParcelable(VersionData::class.java.classLoader)
    }
    //Making cancellable
    private var fetchCompositionJob: Job? = null
    /**
     * Cancels only the composition fetch. Cancellation also stops the later withContext switch, so
     * the success callback is normally not called for a cancelled fetch.
     */
    fun cancelCompositionJob(){
        fetchCompositionJob?.cancel()
    }
    /**
     * Cancels any composition fetch still running, then launches a new one on the shared coroutine
     * scope. success(true) is reported only when getComposition returns without throwing, which
     * requires a non-empty ROWS array. compositionId is updated right away, before the fetch
     * finishes.
     */
    fun fetchUICompositions(context : Context, compositionId : Int, depth : Int,  isForceRealTime: Boolean,
                            isCompositionBakedInApp : Boolean, success: (Boolean) -> Unit) {
        logger.d("fetchUICompositions: compositionId=${compositionId}")
        this.compositionId = compositionId

        fetchCompositionJob?.let {
            if (fetchCompositionJob?.isActive == true) {
                fetchCompositionJob?.cancel()
            }
        }
        this.compositionId = compositionId
        fetchCompositionJob =
            WelnoNixInitializer.rtsCoroutineScope.launch {
                var result = false
                try {
                    getComposition(context, isForceRealTime, compositionId, depth, isCompositionBakedInApp)
                    logger.dProd("fetchUICompositions: Received UI Composition for $compositionId")
                    result = true
                } catch (e: NullPointerException) {
                    logger.eProd("fetchUICompositions: Received null from device for $compositionId: ${e.localizedMessage}")
                } catch (e: Exception) {
                    logger.eProd("fetchUICompositions: Problem in getting UI Composition for $compositionId: ${e.localizedMessage}")
                }
                // The callback always runs on the main thread, with false after either catch
                // branch.
                withContext(Dispatchers.Main) {
                    success(result)
                }
            }
    }
    //It is used to cancel the job of the data fetching
    private var fetchDataValuesJob: Job? = null
    /**
     * Cancels only the value fetch; a composition fetch keeps running.
     */
    fun disposeValueSingle() {
        fetchDataValuesJob?.cancel()
    }
    /**
     * Same cancel-then-launch pattern as fetchUICompositions, but for the values of the rows. The
     * loader result must be a HashMap or the cast throws and success(false) is reported with
     * dataValue unchanged.
     */
    fun fetchViewValues(compositionId: Int, success: (Boolean) -> Unit) {
        logger.d("fetchUICompositions: compositionId=${compositionId}")
        this.compositionId = compositionId
        fetchDataValuesJob?.let {
            if (fetchDataValuesJob?.isActive == true) {
                fetchDataValuesJob?.cancel()
            }
        }
        fetchDataValuesJob =
            WelnoNixInitializer.rtsCoroutineScope.launch {
                var result = false
                try {
                    val dataValueResponse = UIDeviceDataLoader().getDataValues(compositionId)
                            as HashMap<String, Any?>

                    // dataValue is replaced before the versions are parsed, so if parsing throws,
                    // the new values are kept but dataValueVersionData keeps its old value and the
                    // result is false.
                    dataValue = dataValueResponse

                    // Version
                    val globalVersion = dataValue[ViewKeys.GLOBAL_VERSION.key]?.let { Conversions.convertToLong(it.toString()) } ?: 0L
                    // Each version defaults to 0 when its key is absent, e.g. GLOBAL_VERSION "3"
                    // with no COMPOSITION_VERSION gives VersionData(3, 0).
                    val compositionVersion = dataValue[ViewKeys.COMPOSITION_VERSION.key]?.let { Conversions.convertToLong(it.toString()) } ?: 0L
                    dataValueVersionData = VersionData(globalVersion, compositionVersion)

                    logger.dProd("fetchViewValuesCompositions: Received data values for $compositionId")
                    result = true
                } catch (e: NullPointerException) {
                    logger.eProd("fetchViewValuesCompositions: Received null from device for $compositionId: ${e.localizedMessage}")
                } catch (e: Exception) {
                    logger.eProd("fetchViewValuesCompositions: Problem in getting data values for $compositionId: ${e.localizedMessage}")
                }
                withContext(Dispatchers.Main) {
                    success(result)
                }
            }
    }
    /**
     * Write order must match the Parcel constructor. writeList and writeMap go through
     * Parcel.writeValue, so every nested value must be a type Parcel can write, such as maps,
     * lists, strings, numbers, booleans or Parcelables, or writing throws.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(localizedTitleBundle, 0)
        parcel.writeByte(if (persistOnSelection) 1 else 0)
        parcel.writeList(viewAttrs as List<Any?>)
        parcel.writeList(menuItems as List<Any?>)
        parcel.writeMap(dataValue as Map<*, *>?)

        parcel.writeInt(compositionId)
        parcel.writeParcelable(compositionVersionData, 0)
        parcel.writeParcelable(dataValueVersionData, 0)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SettingsDataModel> {
        override fun createFromParcel(parcel: Parcel): SettingsDataModel {
            return SettingsDataModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<SettingsDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
