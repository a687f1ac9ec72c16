/*
 * Lists the items of one collection, or of the whole library, under category tabs with a
 * per-category sort and a selection mode, and fits the map behind the list to them. All screen
 * state lives in one BehaviorSubject of CollectionItemsState, and each tap, tab, sort choice or
 * dialog result emits a copy of the current value. Separate subscriptions to that subject do three
 * jobs: they combine it with the store's items to filter, sort and render the list, they redraw
 * the selection, and they switch the mode's buttons. The state is saved with the instance state,
 * and its sort and location are refreshed on each resume.
 */
package ui.collection.collectionitems

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.library.entity.AbstractLibraryItem
import app.library.entity.DeleteDao
import app.library.entity.LineDao
import app.library.entity.TransactionDao
import app.settings.AppSettings
import app.settings2.UnitPreferences
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import com.google.android.material.tabs.TabLayout
import featureflags.LibraryEventSink
import geomath.GeoCoordinateSystem
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.GeoRect2
import geomath.ParcelableGeoPoint2d
import geomath.Rect2
import geomath.TileSource
import geomath.convertTo
import geomath.fitGeoRect
import geomath.inset
import geomath.rectCenter
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.ExploreLocationManager
import ui.collection.CollectionSortSettings
import ui.collection.CollectionUtils
import ui.collection.postEvent
import ui.createNavigationHelper
import ui.details.MapInsets
import ui.feedback.FeedbackTriggersRepository
import ui.map.ChinaMapModeSettingsRepository
import ui.map.MapAnnotationObserver
import ui.map.MapAssetStatePoints
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapWaypoints
import ui.util.CollectionNameHelper
import app.coordinates.CollectionNameFormatter
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionItemsFragmentBinding
import androidx.fragment.app.Fragment
import injection.FragmentInjector
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import sharing.ShareInfo
import ui.collection.library.LineStatsManager
import ui.gpx.GpxFeature
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import java.util.UUID
import javax.inject.Inject
import librarydata.LineDataStore
import ui.collection.CollectionDbToUiConverter

/**
 * The items of one collection over the collection's map. The toolbar shows the collection's name as [CollectionTitleBuilder] builds it.
 */
class CollectionItemsFragment : Fragment(R.layout.collection_items_fragment), MapViewConfigurationProvider {

    @Inject
    lateinit var syncHelper: CollectionNameFormatter

    /**
     * Read only for the toolbar title; the list's items come from collectionDataStore.
     */
    @Inject
    lateinit var collectionRepository: CollectionLineStore

    @Inject
    lateinit var gpxFeature: GpxFeature

    @Inject
    lateinit var lineStatsManager: LineStatsManager

    @Inject
    lateinit var libraryData: LineDataStore

    /**
     * The JvmName gives this internal property's setter a plain JVM name, since Kotlin otherwise
     * mangles the accessor names of internal members.
     */
    @Inject
    @set:JvmName("setCollectionConverter")
    internal lateinit var collectionConverter: CollectionDbToUiConverter

    // The rest of what CollectionItemsFragmentInjector fills, under the names it writes.
    lateinit var mapRenderer: TileSource
    lateinit var mapController: MapProjectionController
    lateinit var mapWaypoints: MapWaypoints
    lateinit var tileCache: LibraryEventSink
    lateinit var trackRepository: TrackedDeviceDao
    lateinit var lineRepository: ServiceProvider
    lateinit var transactionIds: TransactionDao
    lateinit var unitPreferences: UnitPreferences
    /**
     * Shared list adapter: this class writes its mode, selected items, disabled items, click
     * handler and coordinate system, and submits the sorted list to it.
     */
    lateinit var listAdapter: CollectionItemsListAdapter
    lateinit var collectionSelection: AppSettings
    lateinit var chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository
    lateinit var collectionDataStore: CollectionLineStore
    lateinit var itemMapper: CollectionItemModelFactory
    lateinit var collectionNameHelper: CollectionNameHelper
    /**
     * Keeps one sort per Category; it is read on creation, on tab change and on each resume, and
     * written by the sort dialog.
     */
    lateinit var sortPreferences: CollectionSortSettings
    lateinit var collectionUtils: CollectionUtils
    lateinit var collectionWriter: DeleteDao
    /**
     * Supplies the top insets that fitMap takes off the map's size before fitting.
     */
    lateinit var mapPaddingProvider: MapInsets
    lateinit var analyticsTracker: AnalyticsEventTracker
    lateinit var feedbackTriggersRepository: FeedbackTriggersRepository
    lateinit var lineTypeRepository: LineDao
    /**
     * Its last known location seeds the state's userLocation for distance sorting.
     */
    lateinit var locationManager: ExploreLocationManager
    lateinit var mapAnnotationObserver: MapAnnotationObserver
    lateinit var mapAssetStatePoints: MapAssetStatePoints
    lateinit var coordinateSystemProvider: MapDataSource
    lateinit var mapLayerManager: MapHostLifecycleFactory
    lateinit var mapLineObserver: MapLineObserver
    lateinit var mapLines: MapLines

    /** Category, mode, sort, the user's location and the selected items' uuids; kept across recreation. */
    private lateinit var state: BehaviorSubject<CollectionItemsState>

    /** The items the list shows now, in its order. */
    private var shownItems: List<CollectionItemModel> = emptyList()

    /** The uuid and name of the collection shown, set each time its title is built. */
    var collectionIdentity: ShareInfo? = null

    /** Whether the GPX feature module is installed, as last reported. */
    var gpxPresence: GpxFeature.Presence? = null
        /**
         * Written only through updateGpxPresence.
         */
        private set

    /**
     * Holds every Rx subscription tied to the view; cleared in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    /**
     * Injection runs on attach so the injected fields are filled before onViewCreated reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = CollectionItemsFragmentBinding.bind(view)
        val args = CollectionItemsFragmentArgs.fromBundle(requireArguments())
        setUpItems(binding, args, savedInstanceState)
        // With no collection uuid, the library title set in setUpItems stays; with one, the title
        // follows the collection's stored record.
        val uuid = args.uuid?.let(UUID::fromString) ?: return
        val titleBuilder = CollectionTitleBuilder(this)
        // The filter skips empty results, such as when the collection is not found, and leaves the
        // previous title; the title is set on the main thread.
        disposables.add(
            collectionRepository.observeCollectionsByUuids(listOf(uuid))
                .filter { it.isNotEmpty() }
                .map { titleBuilder(it.first()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { binding.toolbar.title = it }
        )
    }

    /**
     * Builds the state, then wires the tabs, buttons, dialog results and the streams that render
     * from it; state must be assigned before anything calls currentState.
     */
    private fun setUpItems(binding: CollectionItemsFragmentBinding, args: CollectionItemsFragmentArgs, savedInstanceState: Bundle?) {
        val collectionUuid = args.uuid?.let(UUID::fromString)
        val addToCollection = args.addToCollection?.let(UUID::fromString)
        // With no category argument the screen opens on ALL.
        val category = args.category?.let(Category::valueOf) ?: Category.ALL
        // A saved state wins over the arguments, so category, mode, sort, location and selection
        // survive recreation; a fresh state starts with the category's stored sort, VIEW when no
        // mode is given, the current location and nothing selected.
        state = BehaviorSubject.createDefault(
            savedInstanceState?.getParcelable(KEY_STATE) ?: CollectionItemsState(
                category, args.mode?.let(Mode::valueOf) ?: Mode.VIEW, sortPreferences.getSort(category), userLocation(), emptySet()
            )
        )
        if (collectionUuid == null) binding.toolbar.setTitle(R.string.collection_name_library)
        binding.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
        val list = binding.include.collectionItems
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = listAdapter
        listAdapter.onClickItem = ::onItemClicked
        // The adapter gets the primary coordinate system once it is available; the coroutine is
        // cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { listAdapter.coordinateSystem = coordinateSystemProvider.awaitPrimary() }

        // Tabs are added in Category order without selecting, so a tab's index equals its
        // category's ordinal, which the next line relies on.
        Category.values().forEach { binding.tabs.addTab(binding.tabs.newTab().setText(categoryLabel(it)).setTag(it), false) }
        binding.tabs.getTabAt(currentState().category.ordinal)?.select()
        // The listener is added after the initial select, so restoring the tab emits no state; a
        // chosen tab switches to that category's stored sort and clears the selection, e.g. items
        // picked under ALL are dropped on moving to WAYPOINTS.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val selected = tab.tag as Category
                state.onNext(currentState().copy(category = selected, sort = sortPreferences.getSort(selected), selected = emptySet()))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        binding.sortButton.setOnClickListener { showSortChoice() }
        binding.tristateCheckbox.setOnClickListener {
            // Disabled items are left out. With three shown items, one disabled and both others
            // selected, a tap clears the selection; with only one of them selected, it selects
            // both; with nothing selectable it sets the empty set.
            val shownIds = shownItems.filter { it !in listAdapter.disabledItems }.map { it.uuid }.toSet()
            val all = shownIds.isNotEmpty() && currentState().selected.containsAll(shownIds)
            state.onNext(currentState().copy(selected = if (all) emptySet() else shownIds))
        }
        // Acts only on a non-empty selection; the ids come from the shown items, so selected ids
        // not in the current list are ignored.
        binding.deleteButton.setOnClickListener {
            val items = selectedItems().map { it.uuidAndItemType }.toSet()
            if (items.isNotEmpty()) DeleteItemsDialogFragment.newInstance(items, items.size == 1).show(parentFragmentManager, DELETE_TAG)
        }
        binding.removeButton.setOnClickListener {
            val items = selectedItems().map { it.uuidAndItemType }.toSet()
            // Removal needs a collection; on the library page this button does nothing.
            if (collectionUuid != null && items.isNotEmpty()) {
                RemoveFromCollectionDialogFragment.newInstance(collectionUuid, items).show(parentFragmentManager, REMOVE_TAG)
            }
        }
        binding.addFromButton.setOnClickListener {
            // Without an addToCollection argument the button does nothing; otherwise the selected
            // items are scheduled into that collection and the screen closes.
            if (addToCollection != null) {
                postEvent(collectionUtils.scheduleAddItemsToCollection(selectedItems(), addToCollection))
                createNavigationHelper().popBackStack()
            }
        }
        // Only a confirmed delete returns to VIEW and clears the selection; any other result
        // leaves the state as it is.
        setFragmentResultListener(DeleteItemsDialogFragment.DELETE_ITEMS_REQ_KEY) { _, result ->
            if (result.getBoolean(DeleteItemsDialogFragment.DELETE_ITEM_BUNDLE_KEY, false)) {
                state.onNext(currentState().copy(mode = Mode.VIEW, selected = emptySet()))
            }
        }

        // LATEST keeps only the newest state when a subscriber lags; each state is a full
        // snapshot, so skipped ones lose nothing.
        val states = state.toFlowable(BackpressureStrategy.LATEST)
        // combineLatest emits only once both the filtered states and the items have emitted, then
        // on a change in either; each emission keeps the CollectionItemModel entries that the
        // current category includes and sorts them.
        disposables.add(
            Flowable.combineLatest(states.distinctUntilChanged(SameFilterStateChecker), itemsOf(collectionUuid, args.showUnorganizedItems), StateWithItemsPairer)
                .map { (current, items) -> current to sorted(items.filterIsInstance<CollectionItemModel>().filter { current.category.includes(it.itemType) }, current) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (current, items) ->
                    shownItems = items
                    listAdapter.submitList(items, animate = false)
                    binding.sortButton.text = getString(sortLabel(current.sort))
                    // The empty group shows whenever the filtered list is empty, so an empty
                    // category shows it too.
                    binding.include.emptyCollectionGroup.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                    // This runs after shownItems is replaced, so the count and the tri-state box
                    // measure the new list.
                    showSelection(binding, currentState())
                    // The map is refit on each emission of this stream.
                    fitMap(binding, items)
                }, OnResumeErrorHandler)
        )
        // A second stream redraws the check boxes and count on state changes that
        // ItemsAndCategoryComparator tells apart, without waiting for the items stream.
        disposables.add(
            states.distinctUntilChanged(ItemsAndCategoryComparator).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showSelection(binding, it) }, OnResumeErrorHandler)
        )
        // The mode's panels and menu are redrawn only when ModeSelector gives a different value
        // for two consecutive states; the remove button also needs a collection uuid.
        disposables.add(
            states.distinctUntilChanged { previous, next -> ModeSelector(previous) == ModeSelector(next) }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showMode(binding, ModeSelector(it), collectionUuid != null) }, OnResumeErrorHandler)
        )

        // In add mode the target collection's items show ticked, greyed and not to be picked.
        if (addToCollection != null) disposables.add(
            itemsOf(addToCollection, false).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items -> listAdapter.disabledItems = items.filterIsInstance<CollectionItemModel>().toSet() }, OnResumeErrorHandler)
        )

        // The map shows the collection's lines and points, or all of them on the library page.
        mapLines.filter = collectionUuid?.let { MapLines.Filter.ShowCollectionLines(it) } ?: MapLines.Filter.ShowAllLines
        mapWaypoints.state = collectionUuid?.let { MapWaypoints.WaypointsRequest.ShowCollectionPoints(it) } ?: MapWaypoints.WaypointsRequest.ShowAllPoints
        // These observers follow the view's lifecycle, so the map's work stops with the view
        // rather than with the fragment.
        viewLifecycleOwner.lifecycle.addObserver(mapLineObserver)
        viewLifecycleOwner.lifecycle.addObserver(mapAnnotationObserver)
        viewLifecycleOwner.lifecycle.addObserver(mapLayerManager.createLifecycleObserver(binding.map, mapController))
    }

    override fun onResume() {
        super.onResume()
        // The state is created in onViewCreated; before that there is nothing to refresh.
        if (!::state.isInitialized) return
        val current = currentState()
        // Sort and location are read again because the stored sort may have changed and the user
        // may have moved; a state is emitted only when OnResumeSameSortAndLocation reports a
        // difference, which avoids a needless re-sort.
        val resumed = current.copy(sort = sortPreferences.getSort(current.category), userLocation = userLocation())
        if (!OnResumeSameSortAndLocation(current, resumed)) state.onNext(resumed)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only once created, for setUpItems to restore.
        if (::state.isInitialized) outState.putParcelable(KEY_STATE, currentState())
    }

    /**
     * Never null after setUpItems, since the subject is created with a default value; before that
     * the lateinit access throws.
     */
    private fun currentState(): CollectionItemsState = state.value!!

    /** The library's items (those in no collection, when asked), or the collection's: each kind as the store observes it. */
    private fun itemsOf(collectionUuid: UUID?, unorganized: Boolean): Flowable<List<Any>> {
        val store = collectionDataStore
        // A collection uuid takes precedence over unorganized; with neither, all lines are read
        // and filtered here by line type.
        fun lines(type: LineType): Flowable<List<Any>> = when {
            collectionUuid != null -> store.observeLines(listOf(collectionUuid), listOf(type))
            unorganized -> store.getUnorganizedCollectionLines(listOf(type))
            else -> store.observeAllLines().map { all -> all.filter { it.lineType == type } }
        }.map(::toModels)
        val waypoints = when {
            collectionUuid != null -> store.getWaypointsForCollections(listOf(collectionUuid))
            unorganized -> store.getUnorganizedWaypoints()
            else -> store.observeAllWaypoints()
        }.map(::toModels)
        // combineLatest emits nothing until each of the six sources has emitted once, then again
        // on any change; the sources are subscribed on the io scheduler.
        return Flowable.combineLatest(
            Flowable.just(emptyList()), waypoints, lines(LineType.TRACK), lines(LineType.ROUTE), lines(LineType.COURSE),
            lines(LineType.ACTIVITY), ConcatItemsFunction::invoke
        ).subscribeOn(Schedulers.io())
    }

    /**
     * Each stored entity becomes a list model through itemMapper.
     */
    private fun toModels(entities: List<AbstractLibraryItem>): List<Any> = entities.map { itemMapper.createModel(it) }

    private fun sorted(items: List<CollectionItemModel>, state: CollectionItemsState): List<CollectionItemModel> = items.sortedWith(
        when (state.sort) {
            Sort.DATE -> compareByDateDesc()
            // DISTANCE measures from the location held in the state, taken at creation or on the
            // last resume, not from a live fix.
            Sort.DISTANCE -> compareByDistanceFrom(GeoPointConverter.toGeoPoint2d(state.userLocation))
            Sort.NAME -> compareByName
        }
    )

    private fun Category.includes(type: ItemType): Boolean = when (this) {
        // ALL takes every type; dog tracks fall under TRACKS, and SAVED_TRACKS holds activities
        // alone.
        Category.ALL -> true
        Category.WAYPOINTS -> type == ItemType.WAYPOINT
        Category.TRACKS -> type == ItemType.TRACK || type == ItemType.ROUTE || type == ItemType.COURSE || type == ItemType.DOG_TRACK
        Category.SAVED_TRACKS -> type == ItemType.ACTIVITY
    }

    private fun categoryLabel(category: Category): Int = when (category) {
        Category.ALL -> R.string.library_tab_label_all
        Category.WAYPOINTS -> R.string.label_waypoints
        Category.TRACKS -> R.string.collection_tab_label_tracks
        Category.SAVED_TRACKS -> R.string.collection_tab_label_saved_tracks
    }

    private fun sortLabel(sort: Sort): Int = when (sort) {
        Sort.DATE -> R.string.sort_option_date_created
        Sort.DISTANCE -> R.string.sort_option_distance
        Sort.NAME -> R.string.label_name
    }

    /**
     * With no last known location, GeoMath.defaultPoint() is used, so distance sorting always has
     * an origin.
     */
    private fun userLocation(): ParcelableGeoPoint2d = locationManager.getBestLastKnownLocation()
        ?.let { ParcelableGeoPoint2d(it.latitude, it.longitude, GeoCoordinateSystem.WGS84) }
        ?: GeoPointConverter.toParcelable(GeoMath.defaultPoint())

    /** The category's sort, as picked from the three: kept for the category (CollectionSortSettings). */
    private fun showSortChoice() {
        val current = currentState()
        // The rows follow Sort order, so the checked row is the current sort's ordinal and the
        // tapped index maps back through Sort.values().
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(Sort.values().map { getString(sortLabel(it)) }.toTypedArray(), current.sort.ordinal) { dialog, which ->
                val sort = Sort.values()[which]
                // The choice is stored for the category before it is emitted, so the next onResume
                // reads the same sort and emits nothing.
                sortPreferences.setSort(current.category, sort)
                state.onNext(currentState().copy(sort = sort))
                dialog.dismiss()
            }
            .setNegativeButton(R.string.button_title_cancel, null)
            .show()
    }

    private fun onItemClicked(model: CollectionItemModel) {
        val current = currentState()
        // In VIEW a tap opens the item's details; in the other modes it toggles the item's uuid,
        // e.g. {a} becomes {a, b} on tapping b and {} on tapping a, while disabled items ignore
        // taps.
        if (current.mode == Mode.VIEW) {
            createNavigationHelper().navigateToDirections(CollectionItemsDirections.actionToItemDetails(model))
        } else if (model !in listAdapter.disabledItems) {
            val selected = ItemIdsSelector(current)
            state.onNext(current.copy(selected = if (model.uuid in selected) selected - model.uuid else selected + model.uuid))
        }
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        val current = currentState()
        // Any menu item switches between VIEW and EDIT and clears the selection; showMode adds no
        // item in ADD_FROM, so that mode is never left this way.
        state.onNext(current.copy(mode = if (current.mode == Mode.VIEW) Mode.EDIT else Mode.VIEW, selected = emptySet()))
        return true
    }

    /**
     * Ids whose items are not in the shown list count as unselected.
     */
    private fun selectedItems(): List<CollectionItemModel> = currentState().selected.let { ids -> shownItems.filter { it.uuid in ids } }

    /** EDIT and ADD_FROM show the check boxes, the tri-state box and the count; EDIT deletes (and removes from a collection), ADD_FROM adds. */
    private fun showMode(binding: CollectionItemsFragmentBinding, mode: Mode?, inCollection: Boolean) {
        // A null mode is treated as VIEW.
        listAdapter.mode = mode ?: Mode.VIEW
        val selecting = mode == Mode.EDIT || mode == Mode.ADD_FROM
        binding.bottomPanel.visibility = if (selecting) View.VISIBLE else View.GONE
        binding.deleteButton.visibility = if (mode == Mode.EDIT) View.VISIBLE else View.GONE
        binding.removeButton.visibility = if (mode == Mode.EDIT && inCollection) View.VISIBLE else View.GONE
        binding.addFromButton.visibility = if (mode == Mode.ADD_FROM) View.VISIBLE else View.GONE
        // The menu is rebuilt from empty each time: Done while selecting, Edit in VIEW, none in
        // ADD_FROM.
        binding.toolbar.menu.clear()
        if (mode != Mode.ADD_FROM) {
            binding.toolbar.menu.add(if (selecting) R.string.button_title_done else R.string.button_title_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    private fun showSelection(binding: CollectionItemsFragmentBinding, state: CollectionItemsState) {
        val selected = selectedItems()
        listAdapter.selectedItems = selected.toSet()
        binding.numSelectedTextView.text = getString(R.string.label_items_selected, selected.size.toString())
        // The box is empty with no selection, checked when the selected count equals the shown
        // count, and mixed otherwise, e.g. 2 of 5 selected shows the mixed box.
        binding.tristateCheckbox.setImageResource(
            when {
                selected.isEmpty() -> R.drawable.ic_check_box_outline_blank_white_24dp
                selected.size == shownItems.size -> R.drawable.ic_check_box_white_24dp
                else -> R.drawable.ic_indeterminate_check_box_white_24dp
            }
        )
        // The three actions are enabled only while something is selected.
        binding.deleteButton.isEnabled = selected.isNotEmpty()
        binding.removeButton.isEnabled = selected.isNotEmpty()
        binding.addFromButton.isEnabled = selected.isNotEmpty()
    }

    /** Fits the map to the items' bounds: each line's as [LineMbrResolver] measures it, each waypoint's point. */
    private fun fitMap(binding: CollectionItemsFragmentBinding, items: List<CollectionItemModel>) {
        if (!NonEmptyListFilter(items)) return
        // The bounds are computed on the IO dispatcher and the projection is set back on the
        // coroutine's own context; the job is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            val resolver = LineMbrResolver(this@CollectionItemsFragment)
            val mbr = withContext(Dispatchers.IO) {
                // Items that LineItemFilter accepts take the resolver's rectangle, dropped when it
                // is null; the rest take a zero-size rectangle at their position. With no
                // rectangles left the map is not moved.
                items.asSequence().mapNotNull { item ->
                    if (LineItemFilter(item)) resolver(item)
                    else GeoPointConverter.toGeoPoint2d(item.position).let { GeoRect2.create(it, it) }
                }.let { if (it.any()) UnionMbrs(it) else null }
            }?.convertTo(coordinateSystemProvider.awaitPrimary()) ?: return@launch
            val size = binding.map.let { Rect2(it.width, it.height) }
            // The map is not moved until it has been laid out with a non-zero size.
            if (size.width <= 0 || size.height <= 0) return@launch
            // The viewport is shrunk by the top insets, so the bounds are fitted inside the inset
            // area.
            val viewport = size.inset(mapPaddingProvider.collectionLargeTopInsets())
            mapRenderer.setViewport(viewport)
            mapController.setProjection(mapRenderer.getTile(mbr.rectCenter(), 15).fitGeoRect(mbr, screenBounds = viewport))
        }
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the composite usable when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Only stores the reported presence for readers of gpxPresence.
     */
    fun updateGpxPresence(presence: GpxFeature.Presence) {
        gpxPresence = presence
    }

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.CollectionDetails

    private companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the state and setUpItems reads it
         * back.
         */
        const val KEY_STATE = "collection_items_state"
        /**
         * Tags for the dialogs shown on parentFragmentManager.
         */
        const val DELETE_TAG = "delete_items"
        const val REMOVE_TAG = "remove_from_collection"
    }
}
