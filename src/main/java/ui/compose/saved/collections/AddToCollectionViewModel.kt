/*
 * Tracks which library collections one item belongs to and lets the user change that set. Setting
 * the item uuid triggers a lookup of the collections that already hold it; the result becomes the
 * baseline in the UI state and is merged into the selection. A second listener rebuilds the shown
 * collection list whenever the library or that baseline changes. Toggles edit only the selection,
 * and updateCollectionsForMapItem applies the difference between the selection and the baseline to
 * the library.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID
import ui.collection.CollectionUtils
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.toCollectionObjectType
import ui.compose.util.SavedTabHelper
import ui.compose.util.SortPreference
import ui.compose.util.sortCollection

class AddToCollectionViewModel(
    private val savedTabHelper: SavedTabHelper,
    private val collectionUtils: CollectionUtils
) : ViewModel() {

    /**
     * Holds the item uuid, the collections that already contain it, the shown list and the sort
     * order; both listeners read from this flow.
     */
    private val _uiState = MutableStateFlow(
        AddToCollectionUiState(
            sortOption = SortPreference.LastModified
        )
    )

    /**
     * The getter is composable, so it can only be read during composition, where it collects the
     * flow into Compose State.
     */
    val uiState: State<AddToCollectionUiState>
        @Composable get() = _uiState.collectAsState()

    private val _contentState =
        MutableStateFlow(AddToCollectionContentState.None)
    val contentState = _contentState.asStateFlow()

    /**
     * Kept outside uiState so that toggling a collection does not re-run the listeners that map
     * uiState.
     */
    private val _selectedCollections = MutableStateFlow<List<UUID>>(emptyList())
    val selectedCollections = _selectedCollections.asStateFlow()


    init {
        libraryCollectionListener()
        addItemInfoListener()
    }

    /** calls [CollectionUtils.getCollectionsForGivenItem] to check library regarding which collections this item exists in **/
    private fun addItemInfoListener() {
        viewModelScope.launch(Dispatchers.IO) {
            // flatMapLatest cancels the lookup for the previous uuid when a new one arrives, and
            // distinctUntilChanged drops repeated identical results.
            _uiState
                .asStateFlow()
                .map { it.itemUuid }
                .flatMapLatest { uuid -> collectionUtils.getCollectionsForGivenItem(uuid) }
                .distinctUntilChanged()
                .collect(ItemInfoCollector())
        }
    }

    /** location where any changes to library collections will be reflected **/
    private fun libraryCollectionListener() {
        viewModelScope.launch(Dispatchers.IO) {
            // combine re-emits the latest library list whenever the item's collections change, so
            // the list is reordered even if the library itself did not change.
            savedTabHelper.collectionListFlow()
                .combine(_uiState.asStateFlow().map { it.collectionsForItem }.distinctUntilChanged()) { list, _ -> list }
                .collect(CollectionListCollector())
        }
    }
    /**
     * Compares as sets: original [A,B] with selected [B,A] gives false, while [A] or [A,B,C] gives
     * true.
     */
    fun shouldEnableDoneButtonFlow(): Flow<Boolean> =
        _uiState.asStateFlow().map { it.collectionsForItem }.combine(_selectedCollections) { prev, current ->
            !current.containsAll(prev) || current.size != prev.size
        }


    /**
     * Compares the collections that originally contained the item with the current selection:
     * the item is removed from deselected collections and added to newly selected ones.
     * **/
    fun updateCollectionsForMapItem(itemUuid: UUID, itemType: ItemType) {
        // The collector stays active in viewModelScope, so each later change to the selection or
        // the baseline applies the difference again.
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.asStateFlow().map { it.collectionsForItem }
                .distinctUntilChanged()
                .combine(_selectedCollections) { original, selected -> Pair(original, selected) }
                .collect(UpdateCollector(itemUuid, itemType))

        }
    }

    private inner class UpdateCollector(private val itemUuid: UUID, private val itemType: ItemType):
        FlowCollector<Pair<List<UUID>, List<UUID>>> {
        override suspend fun emit(value: Pair<List<UUID>, List<UUID>>) {
            val (uuidOfOriginalCollections, uuidsOfCurrentlySelectedCollections) = value
            // Example: original [A,B] and selected [B,C] give delete [A] and add [C]; removal runs
            // before addition.
            val collectionsToDelete =
                uuidOfOriginalCollections - uuidsOfCurrentlySelectedCollections.toSet()
            val collectionsToAdd = uuidsOfCurrentlySelectedCollections - uuidOfOriginalCollections.toSet()
            savedTabHelper.markObjectAsRemovedFromCollections(
                collectionsToDelete, listOf(itemUuid)
            )
            val collectionObject =
                listOf(itemUuid to itemType.toCollectionObjectType())
            collectionUtils.addLibraryItemsToCollections(
                collectionObject,
                collectionsToAdd
            )
        }
    }

    fun setItemUuid(itemUuid: UUID) {
        _uiState.update { it.copy(itemUuid = itemUuid) }
    }

    fun toggleCollection(collectionUuid: UUID) {
        // The list is copied and then assigned, so the StateFlow receives a new value rather than
        // a mutated shared list; remove drops only the first matching uuid.
        if (_selectedCollections.value.contains(collectionUuid)) {
            _selectedCollections.value = _selectedCollections.value.toMutableList().apply {
                val reference = collectionUuid
                remove(reference)
            }
        } else {
            _selectedCollections.value = _selectedCollections.value.toMutableList().apply {
                add(collectionUuid)
            }
        }

    }

    /**
     * - When we are adding a new item into a collection, but that item already exists in other
     * collections, we instead update that map item's already existing collections (instead of doing
     * a full collection wipe, of removing map item from all collections and then re-adding).
     * - Here, we find tha already existing ones, and update [_selectedCollections] so that it includes those
     * pre-existing ones in the selection list (so we don't overwrite them).
     * **/
    private inner class ItemInfoCollector : FlowCollector<List<UUID>> {
        override suspend fun emit(value: List<UUID>) {
            // The baseline is stored first so the list ordering and the Done comparison pick it
            // up. The set merge avoids duplicate uuids while keeping the existing selection order.
            _uiState.update { it.copy(collectionsForItem = value) }
            _selectedCollections.value = _selectedCollections.value.toMutableSet().apply {
                addAll(value)
            }.toList()
        }
    }

    private inner class CollectionListCollector : FlowCollector<List<CollectionItemModel>> {
        override suspend fun emit(value: List<CollectionItemModel>) {
            // Example: library [X,Y,Z] with the item only in Z gives [Z] followed by X and Y
            // sorted by sortOption; collections that hold the item keep their library order at the
            // top.
            val itemInCollections =
                value.filter { it.uuid in _uiState.value.collectionsForItem }
            val remainingCollections = value
                .filter { it.uuid !in _uiState.value.collectionsForItem }
            val updatedCollectionList =
                itemInCollections.plus(
                    sortCollection(
                        remainingCollections, _uiState.value.sortOption
                    )
                )

            _uiState.update { it.copy(collections = updatedCollectionList) }

            // contentState stays None until the first list arrives, then shows NoCollections only
            // for an empty list.
            _contentState.value = if (updatedCollectionList.isEmpty()) {
                AddToCollectionContentState.NoCollections
            } else {
                AddToCollectionContentState.CollectionList
            }

        }
    }
}
