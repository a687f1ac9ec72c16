/*
 * Asks the user whether to add a chosen waypoint or line to the active collections on their
 * devices. A setter stores the item. It then launches a coroutine in viewModelScope on the io
 * dispatcher, which builds the prompt text from the helper's device and collection pairs and
 * string resources. That text goes out through messageFlow to messageLiveData. The user's answer
 * goes to handleChoice or handleUserChoice, which add the stored item through the same helper or
 * turn off the prompt setting. The current item is shared state, so a setter must run before a
 * choice for anything to be added.
 */
package ui.collection.adddevicecollection

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.LineType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ui.details.line.LineDetailsModel
import ui.waypoint.WaypointDetailsModel
import util.AddToCollectionPrompt
import util.CoroutineDispatcherProvider
import util.DeviceCollectionHelper

class AddToDeviceCollectionViewModel(
    private val deviceCollectionHelper: DeviceCollectionHelper,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val addToDeviceCollectionSettingRepository: AddToCollectionPrompt,
    private val context: Context
) : ViewModel() {

    private var doNotAskAgain = MutableStateFlow(false)
    /**
     * Starts as null, so no message reaches observers before a setter runs.
     */
    private val messageFlow = MutableStateFlow<String?>(null)

    /**
     * Null until setLineItem or setWaypointItem runs, and each call replaces the earlier item.
     */
    private var currentItem: AddToDeviceCollectionItem? = null
    val hasItem get() = currentItem != null

    /**
     * Each read builds a new LiveData, so an observer should read this once. Nulls are dropped, so
     * nothing is sent until a message is built; the state flow sends an unchanged message only once.
     */
    val messageLiveData: LiveData<String>
        get() = messageFlow.filterNotNull().asLiveData()

    fun setLineItem(lineDetailsModel: LineDetailsModel) {
        currentItem = AddToDeviceCollectionItem.LineItem(lineDetailsModel)
        // currentItem is assigned before the launch so that getMessage reads the new item. The
        // text is built on the io dispatcher because the helper lookup suspends.
        viewModelScope.launch(dispatcherProvider.io) { messageFlow.value = getMessage() }
    }

    fun setWaypointItem(waypointDetailsModel: WaypointDetailsModel) {
        currentItem = AddToDeviceCollectionItem.WaypointItem(waypointDetailsModel)
        viewModelScope.launch(dispatcherProvider.io) { messageFlow.value = getMessage() }
    }

    /**
     * Yes adds the stored item, and NoAndDoNotAskAgain turns the prompt off in settings. Any other
     * choice changes nothing.
     */
    suspend fun handleChoice(choice: AddToDeviceCollectionUserChoice) {
        when (choice) {
            AddToDeviceCollectionUserChoice.Yes -> addItemToCollection()
            AddToDeviceCollectionUserChoice.NoAndDoNotAskAgain ->
                addToDeviceCollectionSettingRepository.isPromptEnabled = false
            else -> {}
        }
    }

    private suspend fun addItemToCollection() {
        when (val item = currentItem) {
            is AddToDeviceCollectionItem.WaypointItem ->
                deviceCollectionHelper.addItemToDevicesActiveCollections(item.waypointDetailsModel)
            is AddToDeviceCollectionItem.LineItem ->
                deviceCollectionHelper.addItemToDevicesActiveCollections(item.lineDetailsModel)
            // With no item set, an add request does nothing.
            null -> {}
        }
    }

    // Builds the prompt text naming the item type and each "device: collection" target.
    private suspend fun getMessage(): String {
        // Returns empty text when no item is set.
        val item = currentItem ?: return ""
        val devicesAndCollections =
            when (item) {
                is AddToDeviceCollectionItem.WaypointItem ->
                    deviceCollectionHelper.getDevicesWithActiveCollectionSyncableWithItem(
                        item.waypointDetailsModel
                    )
                is AddToDeviceCollectionItem.LineItem ->
                    deviceCollectionHelper.getDevicesWithActiveCollectionSyncableWithItem(
                        item.lineDetailsModel
                    )
            }

        // Formats each pair through the device_collection string, with the device's display name
        // and the collection name as arguments.
        val devicesAndCollectionsText: List<String> =
            devicesAndCollections.map { (device, collection) ->
                context.resources.getString(
                    R.string.device_collection,
                    device.displayName,
                    collection.name
                )
            }

        // Merges the targets into one phrase. One target stands alone, and two become the
        // arguments of the and_separator string. With more than two, all but the last are joined
        // with ", " as the first argument. For example, targets A, B and C pass "A, B" and "C".
        val deviceAndCollectionFormatted =
            when (devicesAndCollectionsText.size) {
                1 -> {
                    devicesAndCollectionsText.first()
                }
                2 -> {
                    context.resources.getString(
                        R.string.and_separator,
                        devicesAndCollectionsText.first(),
                        devicesAndCollectionsText.last()
                    )
                }
                else -> {
                    context.resources.getString(
                        R.string.and_separator,
                        devicesAndCollectionsText.dropLast(1).joinToString(", "),
                        devicesAndCollectionsText.last()
                    )
                }
            }
        // Waypoints and course, route and track lines get a label resource. Any other line type
        // yields null and becomes an empty label.
        val type =
            when (item) {
                is AddToDeviceCollectionItem.WaypointItem -> R.string.label_waypoint
                is AddToDeviceCollectionItem.LineItem ->
                    when (item.lineDetailsModel.lineType) {
                        LineType.COURSE -> R.string.label_course_object
                        LineType.ROUTE -> R.string.label_route
                        LineType.TRACK -> R.string.label_track
                        else -> null
                    }
            }
                .let { if (it == null) "" else context.resources.getString(it) }

        return context.resources.getString(
            R.string.label_add_to_device_collection,
            type,
            deviceAndCollectionFormatted
        )
    }

    /**
     * Adds the item only when addItem is true. The prompt is turned off only when doNotAskAgain
     * holds true, whatever addItem is.
     */
    suspend fun handleUserChoice(addItem: Boolean) {
        if (addItem) {
            addItemToCollection()
        }
        if (doNotAskAgain.value) {
            addToDeviceCollectionSettingRepository.isPromptEnabled = false
        }
    }
}
