/*
 * Holds the create/edit collection screen's state as flows and writes the finished collection.
 * startAction picks the first content state and starts CurrentCollectionStateUpdater for the given
 * collection. Back navigation walks contentStateStack to its previous entry. The selection of item
 * uuids changes through the toggle, select and deselect methods. createCollection turns the name,
 * the selection and the rule items into a stored collection, its items and its rules. The library,
 * the collection lists and the search history are lazy and start only when the screen first reads
 * them.
 */
package ui.compose.saved.collections

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.library.entity.CollectionWriteDao
import app.settings.AppSettings
import com.garmin.analytics.AnalyticsTracker
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import ui.collection.CollectionUtils
import com.garmin.explore.library.datastore.CollectionRule
import ui.collection.collectionitems.ItemType
import ui.compose.saved.collections.rules.CollectionRuleType
import ui.compose.saved.collections.rules.filterNonEmpty
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.LibraryUiState
import ui.compose.util.sortCollection
import ui.compose.util.CollectionRulesHelper
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortPreference
import ui.feedback.FeedbackTriggersRepository
import ui.util.SearchSettingsSharedPreferencesRepository

/**
 * State of the create/edit collection screen: the collection being edited (loaded through
 * [CurrentCollectionStateUpdater] and [CurrentCollectionCollector]), the new collection's name and
 * items, the selected library items, the collection chosen to add items from, and the stack of
 * content states the screen went through ([CreateEditContentStateListener]).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CreateEditCollectionViewModel(
    private val collectionUpdateDao: CollectionWriteDao,
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val eventAnalytics: AnalyticsTracker,
    val collectionUtils: CollectionUtils,
    val savedTabHelper: SavedTabHelper,
    val searchSettingsRepository: SearchSettingsSharedPreferencesRepository,
    private val resources: Resources,
    private val settingsRepository: AppSettings,
    private val collectionRulesHelper: CollectionRulesHelper
) : ViewModel() {

    val collectionListState = MutableStateFlow<List<LibraryItemModel>>(emptyList())
    /**
     * Read by the screen as selectedCollectionFlow.
     */
    val addItemsState = MutableStateFlow<List<UUID>>(emptyList())
    /**
     * Uuids of the selected library items in the order they were picked; the adding methods apply
     * distinct(), so an item appears once.
     */
    val selectedItemsState = MutableStateFlow<List<UUID>>(emptyList())
    val collectionState = MutableStateFlow(CreateEditCollectionState())
    val newCollectionStateHolder = MutableStateFlow(NewCollectionModel())
    /**
     * Starts from the stored library sort; setSearchSortPreference changes only this flow, not the
     * stored setting.
     */
    val searchSortPreferenceState = MutableStateFlow(settingsRepository.librarySort)

    /** The collection to load and the action it is opened for. */
    val dialogDismissChannel = MutableSharedFlow<Pair<UUID, ActionType>>(replay = 1)

    /**
     * Null until startAction or updateContentState sets it.
     */
    private val contentState = MutableStateFlow<CreateEditContentState?>(null)
    val contentStateFlow: StateFlow<CreateEditContentState?> = contentState.asStateFlow()
    /**
     * Its last entry is taken as the current state; popContentState drops that entry and shows the
     * one before it.
     */
    private val contentStateStack = mutableListOf<CreateEditContentState>()

    private val selectedCollectionUuid = MutableStateFlow<UUID?>(null)

    val selectedItemsFlow: StateFlow<List<UUID>> = selectedItemsState.asStateFlow()
    val collectionStateFlow: StateFlow<CreateEditCollectionState> = collectionState.asStateFlow()
    val newCollectionStateFlow: StateFlow<NewCollectionModel> = newCollectionStateHolder.asStateFlow()
    /**
     * Exposes addItemsState read-only, not selectedCollectionUuid.
     */
    val selectedCollectionFlow: StateFlow<List<UUID>> = addItemsState.asStateFlow()
    /**
     * flatMapLatest cancels the name lookup for an earlier uuid once a new one is set. The eager
     * stateIn starts at once and holds null until a name arrives.
     */
    val selectedCollectionNameFlow: StateFlow<String?> = selectedCollectionUuid.filterNotNull()
        .flatMapLatest { uuid -> flow { collectSelectedCollectionName(this@CreateEditCollectionViewModel, uuid) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // Collected from init, so every content state, including the first one set by startAction,
        // reaches the listener.
        viewModelScope.launch { contentState.collect(CreateEditContentStateListener(this@CreateEditCollectionViewModel)) }
        viewModelScope.launch {
            // flatMapLatest cancels the load for an earlier uuid and action pair once a new pair
            // is emitted.
            dialogDismissChannel
                .flatMapLatest { flow { collectSelectedCollection(this@CreateEditCollectionViewModel, it) } }
                .collect(CurrentCollectionCollector(this@CreateEditCollectionViewModel))
        }
        viewModelScope.launch {
            // Each non-null selected collection uuid runs SelectedCollectionFlatMapper, and a
            // newer uuid cancels the work for the older one.
            selectedCollectionUuid.filterNotNull()
                .flatMapLatest { uuid -> flow { SelectedCollectionFlatMapper(this@CreateEditCollectionViewModel)(this, uuid) } }
                .collect(SelectedCollectionFlowCollector(this@CreateEditCollectionViewModel))
        }
    }

    /** Opens the screen for [actionType]; an existing collection is loaded by its uuid. */
    fun startAction(actionType: ActionType, collectionUuid: UUID?) {
        // AddItems and CreateNewCollectionWithoutAddItems get their own content states; None,
        // CreateNewCollection and EditCollection all open the combined create/edit state.
        updateContentState(
            when (actionType) {
                ActionType.AddItems -> CreateEditContentState.AddItems
                ActionType.CreateNewCollectionWithoutAddItems -> CreateEditContentState.CreateCollectionWithoutAddItems
                else -> CreateEditContentState.CreateEditCollection
            }
        )
        // Runs after the content state is set; collectionUuid may be null and is passed on as it
        // is.
        viewModelScope.launch { CurrentCollectionStateUpdater(this@CreateEditCollectionViewModel, collectionUuid, actionType)() }
    }

    fun updateContentState(state: CreateEditContentState) {
        contentState.value = state
    }

    fun getContentStateStack(): MutableList<CreateEditContentState> = contentStateStack

    /** Goes back to the previous content state; false when there is none. */
    fun popContentState(): Boolean {
        // Two entries are needed, the current one and one to return to. For example, stack [A, B]
        // becomes [A] and A is shown, while stack [A] is left as it is and false is returned.
        if (contentStateStack.size < 2) return false
        contentStateStack.removeAt(contentStateStack.lastIndex)
        updateContentState(contentStateStack.last())
        return true
    }

    fun returnToPreviousState() {
        // popContentState's result is ignored here.
        popContentState()
    }

    fun setNewCollectionName(name: String) {
        newCollectionStateHolder.value = newCollectionStateHolder.value.copy(name = name)
    }

    fun toggleItemSelection(itemUuid: UUID) {
        val selected = selectedItemsState.value
        // An already selected uuid is removed, and any other uuid is appended at the end.
        selectedItemsState.value = if (itemUuid in selected) selected - itemUuid else selected + itemUuid
    }

    fun clearSelectedItems() {
        selectedItemsState.value = emptyList()
    }

    fun addItemsToSelection(items: List<LibraryItemModel>) {
        // distinct() keeps the first occurrence, so uuids that were already selected keep their
        // place.
        selectedItemsState.value = (selectedItemsState.value + items.map { it.uuid }).distinct()
    }

    fun updateSelectedCollectionUuid(collectionUuid: UUID) {
        selectedCollectionUuid.value = collectionUuid
    }

    fun setSearchSortPreference(sortPreference: SortPreference) {
        searchSortPreferenceState.value = sortPreference
    }

    fun updateSavedTabSearchValue(searchValue: String) {
        viewModelScope.launch { updateSavedTabSearchValue(this@CreateEditCollectionViewModel, searchValue) }
    }

    /**
     * Stores the new collection under its name with its items and the items its rules pick, and saves the rules that
     * are set; null when it couldn't be stored. An edited collection is renamed instead, loses the items taken out of
     * the selection and the rules switched off, and gains the others.
     */
    suspend fun createCollection(
        rules: Map<CollectionRuleType, CollectionRule?>,
        ruleItems: List<LibraryItemModel>
    ): UUID? {
        val newCollection = newCollectionStateHolder.value
        // Only the EditCollection action makes this an edit; any other action creates a new
        // collection even when collectionState holds one.
        val edited = collectionState.value.takeIf { it.actionType == ActionType.EditCollection }
        // For an edit, the rename runs on the IO scheduler and is awaited, and the existing uuid
        // is kept. Otherwise a collection is added under the name, and a null result returns null
        // before any item or rule is written.
        val collectionUuid = edited?.collectionUuid?.also { collectionUpdateDao.updateName(it, newCollection.name).subscribeOn(Schedulers.io()).await() }
            ?: collectionUpdateDao.addCollectionSuspendable(newCollection.name)?.uuid ?: return null
        val held = edited?.collectionItems.orEmpty().map { it.uuid }
        // Items the collection already holds are skipped. For example, held {a, b}, itemList [b,
        // c] and ruleItems [c, d] give [b, c, d] after distinctBy, and then [c, d] are added.
        val items = (newCollection.itemList + ruleItems).distinctBy { it.uuid }.filter { it.uuid !in held }
        if (items.isNotEmpty()) {
            collectionUtils.addLibraryItemsToCollection(items, collectionUuid)
        }
        // Held items that are neither still selected nor picked by a rule are marked removed. For
        // example, held {a, b}, selection [b] and rule items [d] give removed [a].
        val removed = held - (selectedItemsState.value + ruleItems.map { it.uuid }).toSet()
        if (removed.isNotEmpty()) {
            savedTabHelper.markObjectsAsRemovedFromCollection(collectionUuid, removed)
        }
        // Only the rules that filterNonEmpty keeps count as set.
        val activeRules = rules.values.filterNonEmpty().toList()
        if (edited != null) {
            // On an edit, the stored rules are read once with first(), and those whose class
            // matches no active rule are deleted. Rules of a class that is still active are not
            // deleted here; the save below writes the new ones.
            collectionRulesHelper.deleteRulesForCollection(collectionUuid, collectionRulesHelper.observeCollectionRules(collectionUuid)
                .first().filter { stored -> activeRules.none { it.javaClass == stored.javaClass } })
        }
        if (activeRules.isNotEmpty()) {
            collectionRulesHelper.saveCollectionRules(collectionUuid, activeRules)
        }
        return collectionUuid
    }

    suspend fun saveCollectionItems(collectionUuid: UUID, items: List<LibraryItemModel>) {
        // Adds every given item without checking which ones the collection already holds.
        collectionUtils.addLibraryItemsToCollection(items, collectionUuid)
    }

    // The library the add-items pages list (local lines and waypoints), sorted by the page's sort. Built on first
    // use (by the screen), together with the new collection's items: the selected uuids looked up in it.
    private val collectionSortPreference = MutableStateFlow(settingsRepository.librarySort)
    val sortPreferenceFlow: StateFlow<SortPreference> = collectionSortPreference.asStateFlow()
    private val defaultSortPreference = MutableStateFlow<SortPreference>(SortPreference.LastModified)
    val defaultSortPreferenceFlow: StateFlow<SortPreference> = defaultSortPreference.asStateFlow()
    /**
     * Lazy, so the library flow and the combiner that fills the new collection's items start on
     * first access (for example through libraryUiStateFlow), not at construction. Lines come
     * before waypoints in the list.
     */
    private val libraryItems: StateFlow<List<LibraryItemModel>> by lazy {
        savedTabHelper.libraryItemsListFlow()
            .map { (lines, waypoints) -> lines + waypoints }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
            .also { items ->
                viewModelScope.launch {
                    // Recomputes the new collection's items whenever the selection or the library
                    // changes.
                    combine(selectedItemsState, items) { selected, library ->
                        NewCollectionSelectedItemsCombiner(this@CreateEditCollectionViewModel)(selected, library, emptyList())
                    }.collect(NewCollectionSelectedItemsCollector(this@CreateEditCollectionViewModel))
                }
            }
    }
    val libraryUiStateFlow: StateFlow<LibraryUiState> by lazy {
        // A null content state counts as CreateEditCollection, and until the first emission the
        // state carries the stored library sort.
        combine(libraryItems, defaultSortPreference, searchSortPreferenceState, contentState) { items, default, current, state ->
            LibraryUiStateCombiner()(items, null, default, current, state ?: CreateEditContentState.CreateEditCollection)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, LibraryUiState(settingsRepository.librarySort))
    }
    val collectionsFlow: StateFlow<List<CollectionItemModel>> by lazy {
        // Collections are sorted by defaultSortPreference, not by collectionSortPreference.
        combine(savedTabHelper.collectionListFlow(), defaultSortPreference) { collections, sort -> sortCollection(collections, sort) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }
    val latestCollectionsFlow: StateFlow<List<CollectionItemModel>> by lazy {
        savedTabHelper.latestCollectionsListFlow().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    }
    val searchSettingsFlow: Flow<List<String>> by lazy { searchSettingsRepository.getSavedTabSearchHistoryFlow() }

    private val confirmationDialog = MutableStateFlow(false)
    /**
     * True while the confirmation dialog should show; showConfirmationDialog, continueEditing and
     * resetToCurrentCollection set it.
     */
    val dialogDismissFlow: StateFlow<Boolean> = confirmationDialog.asStateFlow()

    fun setCollectionSortPreference(sortPreference: SortPreference) {
        collectionSortPreference.value = sortPreference
    }

    fun setDefaultSortPreference(sortPreference: SortPreference) {
        defaultSortPreference.value = sortPreference
    }

    fun showConfirmationDialog() {
        confirmationDialog.value = true
    }

    fun continueEditing() {
        confirmationDialog.value = false
    }

    /** True while the selection holds the collection's items and the name is unchanged. */
    fun hasNoPendingChanges(): Boolean {
        val collection = collectionState.value
        val name = newCollectionStateHolder.value.name
        // A blank name counts as unchanged. Both sides are compared as sets, so order and
        // duplicates in the selection don't matter.
        return selectedItemsState.value.toSet() == collection.collectionItems.map { it.uuid }.toSet() &&
            (name.isBlank() || name == collection.collectionName)
    }

    /** Puts the selection and name back to the collection's own. */
    fun resetToCurrentCollection() {
        val collection = collectionState.value
        selectedItemsState.value = collection.collectionItems.map { it.uuid }
        setNewCollectionName(collection.collectionName)
        // Resetting also hides the confirmation dialog.
        confirmationDialog.value = false
    }

    /** Goes back one content state; true when there is none left and the screen should close. */
    fun onBackPressed(): Boolean = !popContentState()

    /**
     * lines = true keeps every item that is not a waypoint, and lines = false keeps only
     * waypoints. It reads the library state's current list, which is empty before the library has
     * loaded.
     */
    private fun itemsOfType(lines: Boolean): List<UUID> =
        libraryUiStateFlow.value.libraryItems.orEmpty().filter { (it.type == ItemType.WAYPOINT) != lines }.map { it.uuid }

    /** Selects every item the library lists, but those the collection already holds. */
    fun deselectOtherCollectionItems() {
        val held = collectionState.value.collectionItems.map { it.uuid }.toSet()
        // Only adds to the selection, so items already selected stay selected, held ones too.
        selectedItemsState.value = (selectedItemsState.value + libraryUiStateFlow.value.libraryItems.orEmpty()
            .map { it.uuid }.filter { it !in held }).distinct()
    }

    fun toggleWaypointItems() {
        // Adds every listed waypoint and never removes one; deselectWaypointItems does the
        // removing.
        selectedItemsState.value = (selectedItemsState.value + itemsOfType(lines = false)).distinct()
    }

    fun toggleActivityItems() {
        // Adds every listed non-waypoint item and never removes one; deselectActivityItems does
        // the removing.
        selectedItemsState.value = (selectedItemsState.value + itemsOfType(lines = true)).distinct()
    }

    fun deselectWaypointItems() {
        // Removes the listed waypoints, while selected uuids missing from the current library list
        // stay selected.
        selectedItemsState.value = selectedItemsState.value - itemsOfType(lines = false).toSet()
    }

    fun deselectActivityItems() {
        // Removes the listed non-waypoint items, while selected uuids missing from the current
        // library list stay selected.
        selectedItemsState.value = selectedItemsState.value - itemsOfType(lines = true).toSet()
    }
}
