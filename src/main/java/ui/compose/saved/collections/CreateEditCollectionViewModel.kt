package ui.compose.saved.collections

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.library.entity.CollectionWriteDao
import app.settings.AppSettings
import com.garmin.analytics.AnalyticsTracker
import java.util.UUID
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ui.collection.CollectionUtils
import ui.compose.saved.library.LibraryItemModel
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
    val addItemsState = MutableStateFlow<List<UUID>>(emptyList())
    val selectedItemsState = MutableStateFlow<List<UUID>>(emptyList())
    val collectionState = MutableStateFlow(CreateEditCollectionState())
    val newCollectionStateHolder = MutableStateFlow(NewCollectionModel())
    val searchSortPreferenceState = MutableStateFlow(settingsRepository.librarySort)

    /** The collection to load and the action it is opened for. */
    val dialogDismissChannel = MutableSharedFlow<Pair<UUID, ActionType>>(replay = 1)

    private val contentState = MutableStateFlow<CreateEditContentState?>(null)
    val contentStateFlow: StateFlow<CreateEditContentState?> = contentState.asStateFlow()
    private val contentStateStack = mutableListOf<CreateEditContentState>()

    private val selectedCollectionUuid = MutableStateFlow<UUID?>(null)

    val selectedItemsFlow: StateFlow<List<UUID>> = selectedItemsState.asStateFlow()
    val collectionStateFlow: StateFlow<CreateEditCollectionState> = collectionState.asStateFlow()
    val newCollectionStateFlow: StateFlow<NewCollectionModel> = newCollectionStateHolder.asStateFlow()
    val selectedCollectionFlow: StateFlow<List<UUID>> = addItemsState.asStateFlow()
    val selectedCollectionNameFlow: StateFlow<String?> = selectedCollectionUuid.filterNotNull()
        .flatMapLatest { uuid -> flow { collectSelectedCollectionName(this@CreateEditCollectionViewModel, uuid) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch { contentState.collect(CreateEditContentStateListener(this@CreateEditCollectionViewModel)) }
        viewModelScope.launch {
            dialogDismissChannel
                .flatMapLatest { flow { collectSelectedCollection(this@CreateEditCollectionViewModel, it) } }
                .collect(CurrentCollectionCollector(this@CreateEditCollectionViewModel))
        }
        viewModelScope.launch {
            selectedCollectionUuid.filterNotNull()
                .flatMapLatest { uuid -> flow { SelectedCollectionFlatMapper(this@CreateEditCollectionViewModel)(this, uuid) } }
                .collect(SelectedCollectionFlowCollector(this@CreateEditCollectionViewModel))
        }
    }

    /** Opens the screen for [actionType]; an existing collection is loaded by its uuid. */
    fun startAction(actionType: ActionType, collectionUuid: UUID?) {
        updateContentState(
            if (actionType == ActionType.AddItems) CreateEditContentState.AddItems
            else CreateEditContentState.CreateEditCollection
        )
        viewModelScope.launch { CurrentCollectionStateUpdater(this@CreateEditCollectionViewModel, collectionUuid, actionType)() }
    }

    fun updateContentState(state: CreateEditContentState) {
        contentState.value = state
    }

    fun getContentStateStack(): MutableList<CreateEditContentState> = contentStateStack

    /** Goes back to the previous content state; false when there is none. */
    fun popContentState(): Boolean {
        if (contentStateStack.size < 2) return false
        contentStateStack.removeAt(contentStateStack.lastIndex)
        updateContentState(contentStateStack.last())
        return true
    }

    fun returnToPreviousState() {
        popContentState()
    }

    fun setNewCollectionName(name: String) {
        newCollectionStateHolder.value = newCollectionStateHolder.value.copy(name = name)
    }

    fun toggleItemSelection(itemUuid: UUID) {
        val selected = selectedItemsState.value
        selectedItemsState.value = if (itemUuid in selected) selected - itemUuid else selected + itemUuid
    }

    fun clearSelectedItems() {
        selectedItemsState.value = emptyList()
    }

    fun addItemsToSelection(items: List<LibraryItemModel>) {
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

    /** Stores the new collection under its name with its items; null when it couldn't be stored. */
    suspend fun createCollection(): UUID? {
        val newCollection = newCollectionStateHolder.value
        val collection = collectionUpdateDao.addCollectionSuspendable(newCollection.name) ?: return null
        if (newCollection.itemList.isNotEmpty()) {
            collectionUtils.addLibraryItemsToCollection(newCollection.itemList, collection.uuid)
        }
        return collection.uuid
    }

    suspend fun saveCollectionItems(collectionUuid: UUID, items: List<LibraryItemModel>) {
        collectionUtils.addLibraryItemsToCollection(items, collectionUuid)
    }
}
