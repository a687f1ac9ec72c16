/*
 * Hosts a screen for creating or editing a collection and adding items to it, drawn as Compose
 * content inside a map snapshot fragment. The navigation arguments choose the starting mode and
 * collection, and onCreate passes them to the collection view model and loads that collection's
 * rules. The content reads many state flows from the collection and rules view models and sends
 * each user action back through handleClickEvent, which changes the content state, saves, or pops
 * the back stack. While the view exists, rule changes and library items are combined so the rules
 * are applied again, and a local broadcast clears the calendar.
 */
package ui.compose.saved.collections

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import ui.compose.saved.collections.rules.CreateRulesViewModel
import ui.compose.saved.collections.rules.CreateRulesViewModelFactory
import ui.compose.saved.library.TabItem
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapSnapshotFragment
import ui.stringformat.DateFormatter
import java.util.UUID
import javax.inject.Inject

class CreateEditCollectionFragment : MapSnapshotFragment(), MapViewConfigurationProvider {
    /**
     * These fields are lateinit, so reading one before it has been injected throws
     * UninitializedPropertyAccessException; localBroadcastManager is first read in onViewCreated.
     */
    @Inject
    lateinit var localBroadcastManager: LocalBroadcastManager

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var viewModelFactory: CreateEditCollectionViewModelFactory
    @Inject
    lateinit var rulesViewModelFactory: CreateRulesViewModelFactory

    /**
     * Stays null until onStart has read a mode from the activity window, so onStop restores
     * nothing if there was no window.
     */
    private var previousSoftInputMode: Int? = null

    /**
     * Both view models are created lazily, on first access, by their injected factories and are
     * scoped to this fragment, so they outlive a configuration change of the view.
     */
    private val collectionViewModel: CreateEditCollectionViewModel by viewModels { viewModelFactory.getViewModelFactory() }
    private val rulesViewModel: CreateRulesViewModel by viewModels { rulesViewModelFactory.viewModelFactory() }
    /**
     * Read lazily from the fragment arguments; every mode check below derives from actionType, so
     * it is fixed for the fragment's life.
     */
    private val navArgs: CreateEditCollectionFragmentArgs by navArgs()

    /**
     * Registered only between onViewCreated and onDestroyView, so a locale change that arrives
     * while no view exists is missed.
     */
    private val localeChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action string must match the IntentFilter built in onViewCreated or the calendar
            // is never cleared.
            if (intent?.action == "Locale Changed") {
                rulesViewModel.clearCalendar()
            }
        }
    }

    /**
     * Used only while contentStateFlow still holds null. For example, actionType AddItems starts
     * on the AddItems sheet, and every other action type starts on CreateEditCollection.
     */
    private val initialContentState get() =
        if (navArgs.actionType == ActionType.AddItems) CreateEditContentState.AddItems else CreateEditContentState.CreateEditCollection

    /**
     * True either because the screen was opened to add items or because the user has since moved
     * to the AddItems sheet in another mode.
     */
    val isAddingItems
        get() = navArgs.actionType == ActionType.AddItems ||
                collectionViewModel.contentStateFlow.value == CreateEditContentState.AddItems

    private val isCreatingWithoutAddItems
        get() = navArgs.actionType == ActionType.CreateNewCollectionWithoutAddItems

    /**
     * Also true for EditCollection, so the Add action in edit mode returns to the previous state
     * instead of saving items.
     */
    val isCreatingCollection
        get() = navArgs.actionType == ActionType.CreateNewCollection || navArgs.actionType == ActionType.EditCollection

    val isCreatingRules
        get() = collectionViewModel.contentStateFlow.value == CreateEditContentState.CreateRules

    val isEditingCollection get() = navArgs.actionType == ActionType.EditCollection

    private fun popBackStack(): Boolean {
        return this.findNavController().popBackStack()
    }

    /**
     * Single dispatcher for every action raised by the composed content; most branches only
     * forward to a view model, and the branches that leave the screen do so through popBackStack.
     */
    private fun handleClickEvent(clickOption: CollectionsAction) {
        when (clickOption) {
            is CollectionsAction.Add -> {
                if (isCreatingCollection) {
                    // Create and edit flows keep the picked items in the view model, to be saved
                    // with the collection later.
                    collectionViewModel.returnToPreviousState()
                } else {
                    // In add-items mode the items are saved and the screen closed only when a
                    // content state was actually popped; otherwise nothing happens.
                    val hasPopped = collectionViewModel.popContentState()

                    if (hasPopped) {
                        viewLifecycleOwner.lifecycleScope.launch {
                            // Requires navArgs.collectionUuid to be a valid UUID string, because
                            // UUID.fromString rejects a malformed one with
                            // IllegalArgumentException.
                            val collectionUuid = UUID.fromString(navArgs.collectionUuid)
                            val selectedItems = clickOption.selectedItems
                            // The back stack is popped only after the save call returns within the
                            // coroutine, and the coroutine is cancelled if the view is destroyed
                            // first.
                            collectionViewModel.saveCollectionItems(collectionUuid, selectedItems)
                            popBackStack()
                        }
                    }
                }
            }

            is CollectionsAction.ClearSelection -> collectionViewModel.updateContentState(
                CreateEditContentState.AddItems
            )

            is CollectionsAction.DismissSort -> {
                // Branch order matters: the rules sheet is checked before the mode. For example,
                // EditCollection with pending changes shows the confirmation dialog, and with no
                // pending changes it closes.
                if (isCreatingRules) {
                    // A false result keeps the user on the rules sheet and asks for confirmation
                    // instead of returning to the collection.
                    val hasCredentials = rulesViewModel.saveRules()
                    if (hasCredentials) {
                        collectionViewModel.updateContentState(CreateEditContentState.CreateEditCollection)
                    } else {
                        collectionViewModel.showConfirmationDialog()
                    }
                } else if (isEditingCollection || isAddingItems) {
                    if (collectionViewModel.hasNoPendingChanges()) {
                        popBackStack()
                    } else {
                        collectionViewModel.showConfirmationDialog()
                    }
                } else {
                    popBackStack()
                }
            }

            is CollectionsAction.DeselectAll -> {
                // Other tab values are ignored, both here and in SelectAllItems.
                when(clickOption.tabItem) {
                    TabItem.Data -> collectionViewModel.clearSelectedItems()
                    TabItem.Waypoints -> collectionViewModel.deselectWaypointItems()
                    TabItem.Lines -> collectionViewModel.deselectActivityItems()
                    else -> Unit
                }
            }

            is CollectionsAction.OpenSort -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Passes the current snapshot of rule states and of filtered items; the screen
                    // pops whether or not a uuid comes back.
                    val collectionUuid = collectionViewModel.createCollection(
                        rulesViewModel.ruleStatesFlow.value,
                        rulesViewModel.filterListFlow.value
                    )
                    // Hand the new collection back to the screen that opened this one
                    if (isCreatingWithoutAddItems) {
                        // When no uuid is returned, null is stored under the key.
                        findNavController()
                            .previousBackStackEntry
                            ?.savedStateHandle
                            ?.set("CREATED_COLLECTION_UUID", collectionUuid?.toString())
                    }

                    popBackStack()
                }
            }

            is CollectionsAction.LibraryItem -> collectionViewModel.toggleItemSelection(
                clickOption.itemUuid
            )

            is CollectionsAction.RemoveItem -> {
                // Removing an item reuses the selection toggle, so removing it a second time
                // selects it again.
                collectionViewModel.toggleItemSelection(clickOption.itemUuid)
            }

            is CollectionsAction.SelectAllItems -> {
                when (clickOption.tabItem) {
                    TabItem.Data -> collectionViewModel.deselectOtherCollectionItems()
                    TabItem.Waypoints -> collectionViewModel.toggleWaypointItems()
                    TabItem.Lines -> collectionViewModel.toggleActivityItems()
                    else -> Unit
                }
            }

            is CollectionsAction.SelectCollection -> {
                // Only records the chosen collection; the content state is not changed.
                collectionViewModel.updateSelectedCollectionUuid(clickOption.collectionUuid)
            }

            is CollectionsAction.OpenSearch -> collectionViewModel.updateContentState(CreateEditContentState.AddItems)

            is CollectionsAction.CreateCollection -> {
                if (isCreatingRules) {
                    // Same outcome as DismissSort on the rules sheet; outside it, the screen
                    // closes only when the view model's onBackPressed returns true.
                    if (rulesViewModel.saveRules()) {
                        collectionViewModel.updateContentState(CreateEditContentState.CreateEditCollection)
                    } else {
                        collectionViewModel.showConfirmationDialog()
                    }
                } else if (collectionViewModel.onBackPressed()) {
                    popBackStack()
                }
            }

            is CollectionsAction.Refresh -> collectionViewModel.updateContentState(CreateEditContentState.CollectionList)

            is CollectionsAction.ItemsSort -> {
                // For example, when adding items with a clickSource other than
                // AddItemsFromCollection, the collection sort preference changes;
                // AddItemsFromCollection, or any non-adding mode, sets the search sort preference.
                if (isAddingItems && clickOption.clickSource != CreateEditContentState.AddItemsFromCollection) {
                    collectionViewModel.setCollectionSortPreference(clickOption.selectedOption)
                } else {
                    collectionViewModel.setSearchSortPreference(clickOption.selectedOption)
                }
            }

            is CollectionsAction.CollectionsSort -> {
                collectionViewModel.setDefaultSortPreference(clickOption.selectedOption)
            }

            is CollectionsAction.AddToSearchHistory -> {
                collectionViewModel.updateSavedTabSearchValue(clickOption.queryText)
            }

            is CollectionsAction.Done -> {
                // Leaving the rules sheet by Done resets the rules, not saves them, before
                // returning to the collection sheet.
                if (isCreatingRules) {
                    rulesViewModel.resetRules()
                    collectionViewModel.continueEditing()
                    collectionViewModel.updateContentState(CreateEditContentState.CreateEditCollection)
                } else {
                    // The current collection is restored before onBackPressed decides whether the
                    // screen may close.
                    collectionViewModel.resetToCurrentCollection()
                    val completion = collectionViewModel.onBackPressed()
                    if (completion) {
                        popBackStack()
                    }
                }
            }

            is CollectionsAction.ToggleRule -> {
                // The rules actions below only change rule state; the collector in onViewCreated
                // applies the rules again when ruleStatesFlow emits.
                rulesViewModel.toggleRule(clickOption.rule)
            }

            is CollectionsAction.SelectItemType -> {
                rulesViewModel.updateItemTypesStates(clickOption.itemType)
            }

            is CollectionsAction.DateRangeChanged -> {
                rulesViewModel.selectDate(clickOption.date)
            }

            is CollectionsAction.SelectDevice -> {
                rulesViewModel.updateSelectedDevices(clickOption.unitId)
            }

            is CollectionsAction.ClearSearch -> {
                collectionViewModel.continueEditing()
            }

            is CollectionsAction.Save -> {
                // Moves back to the rules sheet after updateSavedRules.
                rulesViewModel.updateSavedRules()
                collectionViewModel.updateContentState(CreateEditContentState.CreateRules)
            }

            is CollectionsAction.SelectNone -> {
                // Launched in the fragment's scope rather than the view's, and it runs
                // independently of the state change below, which happens at once.
                lifecycleScope.launch {
                    val filterList = rulesViewModel.filterListFlow.value
                    collectionViewModel.addItemsToSelection(filterList)
                }
                rulesViewModel.resetMonthIndex()
                collectionViewModel.updateContentState(CreateEditContentState.CreateEditCollection)
            }

            // Name edits come through the content's onActionPerformed.
            is CollectionsAction.EditNameChanged -> Unit
        }
    }

    /**
     * Fixed for this fragment.
     */
    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.MainMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null collectionUuid skips the rules load below and passes null to startAction.
        val uuid = navArgs.collectionUuid?.let { UUID.fromString(it) }
        // Runs before the name is set, so the view model knows the action and collection first.
        collectionViewModel.startAction(navArgs.actionType, uuid)
        // An edited collection opens with the name that the page opening it shows, before the first frame lays the
        // field out (the field takes focus once the collection's items load).
        if (savedInstanceState == null && isEditingCollection) collectionViewModel.setNewCollectionName(navArgs.collectionName.orEmpty())

        if (uuid != null) {
            rulesViewModel.initializeCollectionRules(uuid)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each flow read with collectAsState recomposes the content when it emits; the Compose
        // tree is rebuilt for each new view.
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    Scaffold { innerPadding ->
                        val sortPreference by collectionViewModel.sortPreferenceFlow.collectAsState()
                        val libraryUiState by collectionViewModel.libraryUiStateFlow.collectAsState()
                        val selectedCollectionName by collectionViewModel.selectedCollectionNameFlow.collectAsState()
                        val collectionMetadata by collectionViewModel.newCollectionStateFlow.collectAsState()
                        val collections by collectionViewModel.collectionsFlow.collectAsState()
                        val latestCollections by collectionViewModel.latestCollectionsFlow.collectAsState()
                        val collectionsSortOption by collectionViewModel.defaultSortPreferenceFlow.collectAsState()
                        val contentState by collectionViewModel.contentStateFlow.collectAsState()
                        val sortOptions = collectionViewModel.searchSettingsFlow.collectAsState(
                            initial = emptyList()
                        ).value
                        val selectedRules by rulesViewModel.ruleStatesFlow.collectAsState()
                        val collectionState by collectionViewModel.collectionStateFlow.collectAsState()
                        val filterList by rulesViewModel.filterListFlow.collectAsState()
                        val devices by rulesViewModel.pairedDevicesFlow.collectAsState(initial = emptyList())
                        // remember keeps the flow returned by isDoneButtonEnabled across
                        // recompositions, so a new flow is not built on each pass; the button
                        // stays disabled until it emits.
                        val doneButtonEnabledFlow = remember { rulesViewModel.isDoneButtonEnabled() }
                        val doneButtonEnabled by doneButtonEnabledFlow.collectAsState(initial = false)
                        val dialogDismissed by collectionViewModel.dialogDismissFlow.collectAsState(initial = false)
                        // Taken from the rules view model once, when first composed, and reused
                        // afterwards.
                        val calendarViewModel = remember { rulesViewModel.calendar }
                        val monthIndex = rulesViewModel.monthIndexFlow.collectAsState().value
                        // A null content state falls back to initialContentState, and a null
                        // collection name becomes an empty string.
                        CreateEditCollectionFragmentContent(
                            modifier = Modifier.padding(innerPadding),
                            sheetContentState = contentState ?: initialContentState,
                            availableNumberOfItemsByRules = filterList.size,
                            rulesToggleStates = selectedRules,
                            shouldEnableSaveButton = doneButtonEnabled,
                            selectedCollectionName = selectedCollectionName ?: "",
                            editCollectionUiState = collectionState,
                            libraryUiState = libraryUiState,
                            sortPreference = sortPreference,
                            collectionList = collections,
                            latestCollectionList = latestCollections,
                            onClick = { action -> handleClickEvent(action) },
                            searchHistory = sortOptions,
                            newCollection = collectionMetadata,
                            collectionName = navArgs.collectionName ?: "",
                            actionType = navArgs.actionType,
                            displayConfirmationDialog = dialogDismissed,
                            collectionsSortOption = collectionsSortOption,
                            pairedDevicesList = devices,
                            onActionPerformed = { action ->
                                when (action) {
                                    is CollectionsAction.EditNameChanged -> collectionViewModel.setNewCollectionName(
                                        action.name
                                    )

                                    else -> Unit
                                }
                            },
                            onVisibleCollectionsUuids = { uuids -> deleteSnapshots(uuids.map { it.toString() }, SnapshotType.COLLECTION) },
                            calendarState = calendarViewModel,
                            dateFormatter = dateFormatter,
                            currentIndex = monthIndex,
                            increaseMonth = { rulesViewModel.nextMonth() },
                            decreaseMonth = { rulesViewModel.previousMonth() }
                        )
                    }
                }
            }
        }
    }

    /**
     * The receiver registered here is unregistered in onDestroyView, which keeps registration tied
     * to the view lifecycle.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        localBroadcastManager.registerReceiver(localeChangedReceiver, IntentFilter("Locale Changed"))
        // combine emits only once both flows have emitted, then again each time either emits, so
        // applyRules runs on every rule change or new library list; collect() only drives it and
        // is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            combine(rulesViewModel.ruleStatesFlow, libraryItemsFlow) { _, libraryItems  ->
                rulesViewModel.applyRules(libraryItems)
            }.collect()
        }
    }

    override fun onDestroyView() {
        // Unregistered before super.onDestroyView, matching the registration made after
        // super.onViewCreated.
        localBroadcastManager.unregisterReceiver(localeChangedReceiver)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Remember the activity's mode so it can be restored in onStop
        previousSoftInputMode = activity?.window?.attributes?.softInputMode
        // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the keyboard
        // opens, for as long as this fragment is started.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        super.onStop()
        // The saved mode is restored but never cleared, so the next onStart reads the window's
        // mode again.
        previousSoftInputMode?.let { softInputMode ->
            activity?.window?.setSoftInputMode(softInputMode)
        }
    }

    /**
     * mapNotNull drops library states whose libraryItems is null, so the rules are not applied
     * until items exist.
     */
    private val libraryItemsFlow get() = collectionViewModel.libraryUiStateFlow.mapNotNull { it.libraryItems }
}
