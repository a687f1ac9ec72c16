/*
 * Holds a user-ordered list of controls, split by a header item into available and unused groups,
 * and derives from it the list of drawables for a watch face preview. Each control's index is its
 * sort key: indexes below SEPARATOR_INDEX mark available controls in display order, and
 * UNUSED_INDEX marks the rest. Every mutating method first changes indexes, then re-sorts through
 * sortControlsDataList, then rebuilds the watch face list, which also sets the has-more flag.
 * resetControls replaces the whole list from a loader response. getControlsToSave strips the
 * header before mapping the controls for saving.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.viewmodel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.diff.CompletionCallback
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.model.ControlsData
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import controlsmenu2.ControlsMenuDataLoader
import app.dsl.helpers.SettingsLogger
import app.search.loader.UIDataLoader
import com.garmin.android.apps.explore.R.string as StringIds
import java.util.HashMap

/**
 * Throws IllegalStateException when controlsMenuAPIList is empty; context is used only for the
 * header label and for the ControlsMenuDataLoader.
 */
class ControlsMenuViewModel(context: Context, controlsMenuAPIList: ArrayList<ControlsData>) :
    ViewModel() {

    private val logger = SettingsLogger("ControlsMenuViewModel")
    private val controlsLiveData = MutableLiveData<ArrayList<ControlsData>>()
    private val watchFaceListLiveData = MutableLiveData<ArrayList<Any?>>()
    private val hasMoreItemsLiveData = MutableLiveData<Boolean>()
    private val controlsMapper = ControlsMenuDataLoader(context)
    /**
     * Number of controls with an index below SEPARATOR_INDEX, recounted on every
     * sortControlsDataList call; it is also the header's list position and the next index handed
     * out by enableControl.
     */
    private var availableCount = 0
    /**
     * One header instance for the view model's lifetime; sortControlsDataList removes it with
     * remove(headerItem) before reinserting it, so only one copy stays in the list.
     */
    private var headerItem: ControlsData

    init {
        headerItem =
            ControlsData(
                "AVAILABLE",
                ARBITRARY_HEADER_POSITION,
                true,
                context.getString(StringIds.socialAvailable),
                null
            )

        if (controlsMenuAPIList.isEmpty()) {
            // This should not happen. If there is no data, then the feature should not load
            throw IllegalStateException("No data")
        }
        // Order matters: controlsLiveData must hold the sorted list before buildWatchFaceList
        // runs, because that method reads controlsLiveData.value and returns null when it is
        // unset.
        val controls = controlsMapper.resolveControls(controlsMenuAPIList)
        controlsLiveData.value = sortControlsDataList(controls)
        watchFaceListLiveData.value = buildWatchFaceList()
    }

    /**
     * Sets the index of every control between from and to to its current list position, so the
     * list itself must already be in the moved order; nothing is re-sorted here, and only the
     * watch face list is rebuilt. Example: from 4 to 1 gives positions 4, 3, 2, 1 the indexes 4,
     * 3, 2, 1.
     */
    fun moveControl(from: Int, to: Int) {
        controlsLiveData.value?.let {
            if (from < to) {
                for (index in from..to) {
                    it.get(index).index = index
                }
            } else if (from >= to) {
                for (index in from downTo to) {
                    it.get(index).index = index
                }
            }
        }
        watchFaceListLiveData.value = buildWatchFaceList()
    }

    /**
     * Gives the control at pos the index availableCount, one past the last available index, so
     * after sorting it becomes the last available control and the header moves down one place.
     * Example: with 3 available controls the enabled one gets index 3.
     */
    fun enableControl(pos: Int) {
        controlsLiveData.value?.let {
            val control = it.get(pos)
            control.index = availableCount
            controlsLiveData.value = sortControlsDataList(it)
            watchFaceListLiveData.value = buildWatchFaceList()
        }
    }

    /**
     * Marks the control at pos unused and closes the gap by shifting later available controls down
     * one index; this relies on list positions matching indexes, which holds when available
     * indexes run from 0 without gaps. Example: availableCount 4 and pos 1 give positions 2 and 3
     * the indexes 1 and 2.
     */
    fun removeControlAt(pos: Int) {
        controlsLiveData.value?.let {
            val control = it.get(pos)
            control.index = UNUSED_INDEX
            // re-index 'available' controls
            for (index in pos + 1 until availableCount) {
                it.get(index).index = index - 1
            }
            controlsLiveData.value = sortControlsDataList(it)
            watchFaceListLiveData.value = buildWatchFaceList()
        }
    }

    /**
     * Re-sorts the current list and rebuilds the watch face list, picking up index changes made
     * without a sort, such as those from moveControl.
     */
    fun refreshControls() {
        controlsLiveData.value?.let {
            controlsLiveData.value = sortControlsDataList(it)
            watchFaceListLiveData.value = buildWatchFaceList()
        }
    }

    /**
     * Shows the progress overlay, then requests the "controlsMenuReset" value; each callback hides
     * the overlay again.
     */
    fun resetControls(activity: SettingsBaseActivity) {
        activity.showProgressOverlay()
        val controlsDataLoader = UIDataLoader()
        controlsDataLoader.getDataValues(
            "controlsMenuReset",
            object : CompletionCallback<HashMap<String, Any?>> {
                override fun onSuccess(dataMap: HashMap<String, Any?>) {
                    dataMap.let {
                        activity.hideProgressOverlay()
                        // A null or empty map leaves the current controls unchanged; only the
                        // overlay is hidden.
                        if (!dataMap.isNullOrEmpty()) {
                            val listData =
                                controlsMapper.parseResetResponse(
                                    dataMap["controlsMenuReset"] as? List<Map<String, Any?>>
                                )
                            val data = sortControlsDataList(listData)
                            // buildWatchFaceList resets this flag again and sets it to true when
                            // the list has to be limited.
                            hasMoreItemsLiveData.value = false
                            controlsLiveData.value = data
                            watchFaceListLiveData.value = buildWatchFaceList()
                        }
                    }
                }

                override fun onFailure(throwable: Throwable, message: String?) {
                    Toast.makeText(activity, StringIds.something_went_wrong_try_again, Toast.LENGTH_SHORT)
                        .show()
                    activity.hideProgressOverlay()
                }
            },
        )
    }

    /*
     * Builds the items shown on the watch face from the enabled controls
     */
    fun buildWatchFaceList(): ArrayList<Any?>? {
        // Keeps, in list order, controls whose index is at or below SEPARATOR_INDEX and whose
        // displayDrawable is set; a null index counts as unused. Returns null only when
        // controlsLiveData holds no list.
        controlsLiveData.value?.let {
            val enabledControls = ArrayList<Any?>()
            it.filter { controlsData ->
                    (controlsData.index ?: UNUSED_INDEX) <= SEPARATOR_INDEX &&
                        controlsData.displayDrawable != null
                }
                .map { controlsData -> controlsData.displayDrawable!! }
                .forEach { drawable -> enabledControls.add(drawable) }

            // Reset on every rebuild; only limitWatchFaceItems sets it to true.
            hasMoreItemsLiveData.value = false
            if (enabledControls.size > WATCH_FACE_MAX_SUPPORTED_CONTROLS) {
                // If more than 10, then we need to return 10 items, but the 6th item is held for a
                // menuicon and the last 4 items are controls
                return limitWatchFaceItems(enabledControls)
            }
            return enabledControls
        }
        return null
    }

    /**
     * Each control with an index below SEPARATOR_INDEX is marked unused unless required is true,
     * and required ones are renumbered 0, 1, 2 in current list order; controls already unused or
     * with a null index are left alone. Example: available A (required), B, C (required) become
     * A=0, B unused, C=1.
     */
    fun normalizeControlPositions() {
        controlsLiveData.value?.let {
            var count = 0
            it.forEach { controlsData ->
                if ((controlsData.index ?: Int.MAX_VALUE) < SEPARATOR_INDEX) {
                    if (controlsData.required != true) {
                        controlsData.index = UNUSED_INDEX
                    } else {
                        controlsData.index = count
                        count++
                    }
                }
            }
            controlsLiveData.value = sortControlsDataList(it)
            watchFaceListLiveData.value = buildWatchFaceList()
        }
    }

    /**
     * Sorts by index, then displayString, with nulls first as compareBy orders them. The result is
     * written into the list already held by controlsLiveData, or a new one, rather than returned
     * as a copy; the sorted copy is taken before clear, so passing that same list works. Example:
     * indexes 0, 1, 2, 9631, 9631 give availableCount 3 and the header at position 3.
     */
    private fun sortControlsDataList(it: ArrayList<ControlsData>): ArrayList<ControlsData>? {
        availableCount = 0
        val sortedList = it.sortedWith(compareBy({ it.index }, { it.displayString }))
        val sortedData: ArrayList<ControlsData> =
            (controlsLiveData.value ?: ArrayList()).apply {
                clear()
                addAll(sortedList)
            }

        for (controlData in sortedData) {
            if ((controlData.index ?: Int.MAX_VALUE) < SEPARATOR_INDEX) {
                availableCount++
            }
        }

        // Removing first keeps a single header even when the input list already contained it; it
        // is reinserted only when some controls are not available.
        sortedData.remove(headerItem)
        if (availableCount < it.size) {
            sortedData.add(availableCount, headerItem)
        }

        return sortedData
    }

    /**
     * Keeps the first 5 and the last 4 enabled items around a null placeholder at position 5, for
     * 10 in all. Example with 12 items: a null goes in at 5 (13 items), the last 4 come from
     * positions 9 to 12, the first 5 from 0 to 4, and a null is inserted again at 5 in the result.
     */
    private fun limitWatchFaceItems(watchFaceControls: ArrayList<Any?>): ArrayList<Any?> {
        logger.debug("Have more items on controls than watch face support")

        // The list then has at least 12 items, so the tail slice starts at position 8 or later and
        // never includes this placeholder.
        watchFaceControls.add(WATCH_FACE_MAX_SUPPORTED_CONTROLS / 2, null)

        val lastControls =
            watchFaceControls.subList(
                watchFaceControls.size -
                    (WATCH_FACE_MAX_SUPPORTED_CONTROLS - WATCH_FACE_MAX_SUPPORTED_CONTROLS / 2 - 1),
                watchFaceControls.size
            )
        val firstControls =
            watchFaceControls.subList(0, WATCH_FACE_MAX_SUPPORTED_CONTROLS / 2)

        val limitedControls = ArrayList<Any?>()
        limitedControls.addAll(firstControls)
        limitedControls.addAll(lastControls)
        hasMoreItemsLiveData.value = true
        // Hold the 6th slot (considering 0 based indexing) for the menu icon
        limitedControls.add(WATCH_FACE_MAX_SUPPORTED_CONTROLS / 2, null)

        return limitedControls
    }

    fun getHasMoreItemsLiveData(): LiveData<Boolean> = hasMoreItemsLiveData
    fun getControlsLiveData(): LiveData<ArrayList<ControlsData>> = controlsLiveData
    /**
     * Returns the same instance as getControlsLiveData; values set through it are not sorted and
     * get no header.
     */
    fun getControlsMutableLiveData(): MutableLiveData<ArrayList<ControlsData>> = controlsLiveData
    fun getWatchFaceListLiveData(): LiveData<ArrayList<Any?>> = watchFaceListLiveData
    fun getWatchFaceMutableLiveData(): MutableLiveData<ArrayList<Any?>> = watchFaceListLiveData
    fun getAvailableCount(): Int = availableCount
    fun getHasMoreItemsMutableLiveData(): MutableLiveData<Boolean> = hasMoreItemsLiveData

    /**
     * Removes the header from the list held by controlsLiveData itself, so the live list stays
     * without it until the next sort; returns null when no list is set or it is empty after
     * removal.
     */
    fun getControlsToSave(): java.util.ArrayList<Map<String, Any?>>? {
        controlsLiveData.value?.let {
            it.remove(headerItem)
            if (it.size > 0)
                return controlsMapper.toMaps(it)
        }
        return null
    }

    companion object {
        /**
         * SEPARATOR_INDEX and ARBITRARY_HEADER_POSITION share a value, so the header's index ties
         * with the separator and UNUSED_INDEX sorts just after both.
         */
        private const val SEPARATOR_INDEX = 9630
        private const val ARBITRARY_HEADER_POSITION = 9630
        private const val UNUSED_INDEX = 9631
        private const val WATCH_FACE_MAX_SUPPORTED_CONTROLS = 10
    }
}
