/*
 * Lets the user choose how one device syncs collections, and keeps the screen in step with the
 * stored data. Each onResume combines four streams into a SyncSettingsState and pushes it into the
 * view model's stateRelay: the device's formatted collections, its active collection, whether its
 * sync capabilities include courses, and the China map mode. A second subscription renders every
 * relay value through the adapter, and a third sends adapter events to handleEvent. All three live
 * from onResume to onPause in one CompositeDisposable, and the view model reads args.device when
 * it is first touched.
 */
package ui.devices

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.library.entity.CollectionDao
import app.library.entity.ExploreSyncDao
import app.library.entity.WellKnownUuids
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CollectionManagerFragmentBinding
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.sync.library.device.DeviceSyncService
import devices.toUnitId
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import ui.createNavigationHelper
import ui.devices.DeviceCollectionAdapter.CollectionEvent
import ui.devices.activecollection.ActiveCollectionListFragmentArgs
import ui.devices.syncoptions.ActiveCollectionUtils
import ui.help.HelpPageType
import ui.map.ChinaMapModeSettingsRepository
import ui.viewBindingDelegate

/**
 * A device's sync settings, for the device in its arguments: everything or the selected collections, the primary
 * collection, and a switch for each collection that goes to the device.
 */
class CollectionManagerFragment : BaseFragment(R.layout.collection_manager_fragment) {
    /**
     * Like the other lateinit fields, it must be set before the view is created; reading it while
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var activeCollectionUtils: ActiveCollectionUtils

    lateinit var deviceCollectionAdapter: DeviceCollectionAdapter

    lateinit var chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository

    lateinit var collectionDao: CollectionDao

    lateinit var exploreSyncDao: ExploreSyncDao

    lateinit var deviceSyncService: DeviceSyncService

    lateinit var exploreAccountService: ExploreAccountService

    lateinit var syncSettingsFactory: SyncSettingsFactory

    private val args: CollectionManagerFragmentArgs by navArgs()

    /**
     * Built lazily on first use with a factory for args.device, so syncSettingsFactory must
     * already be set by then; after that the delegate keeps returning the view model held in this
     * fragment's store.
     */
    private val viewModel: SyncSettingsViewModel by viewModels { syncSettingsFactory.createViewModelFactory(args.device) }

    private val views: CollectionManagerFragmentBinding by viewBindingDelegate(CollectionManagerFragmentBinding::bind)

    /**
     * Cleared rather than disposed in onPause, so the same container accepts the subscriptions
     * that the next onResume adds.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.listView.adapter = deviceCollectionAdapter
        views.toolbar.setNavigationOnClickListener { createNavigationHelper().navigateUp() }
        views.toolbar.inflateMenu(R.menu.generic_help_menu)
        views.toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menuItemHelp) {
                // The help page travels as the enum's ordinal, so reordering the HelpPageType
                // entries changes which page opens.
                createNavigationHelper().navigateToDirections(
                    CollectionManagerFragmentDirections.actionCollectionManagerToHelp(HelpPageType.COLLECTIONS.ordinal)
                )
            }
            // The listener returns true, marking the click handled, only for the help item; any
            // other item is reported as unhandled.
            menuItem.itemId == R.id.menuItemHelp
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is injected into the fragment and outlives its view.
        views.listView.adapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs when the fragment itself is destroyed, not on each view teardown or pause, so the
        // changes are logged once for the fragment's whole life.
        viewModel.logChangedSyncItems()
    }

    override fun onPause() {
        super.onPause()
        // Stops the combined state, the rendering and the event subscriptions, plus any
        // sync-setting change still in flight; onResume builds them anew.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val unitId = args.device.unitId.toUnitId()
        val collections = activeCollectionUtils.getFormattedCollectionsWithSyncedListForDevice(unitId)
            .subscribeOn(Schedulers.io())
        val activeCollection = exploreAccountService.getActiveCollectionForDevice(unitId)
            .subscribeOn(Schedulers.io())
        // True while the device's stored capabilities contain COURSES, and emitted again whenever
        // they change.
        val coursesSupported = exploreSyncDao.observeItem(unitId).toObservable()
            .map { capabilities -> capabilities.contains(ExploreLibrarySyncService.SyncCapability.COURSES) }
            .subscribeOn(Schedulers.io())

        // combineLatest emits only once all four sources have emitted at least once, then again on
        // any later change; until then this stream puts nothing into the relay.
        disposables.add(
            Observable.combineLatest(
                collections,
                activeCollection,
                coursesSupported,
                chinaMapModeSettingsRepository.observeChinaMapMode()
            ) { allCollections, active, showCourses, showSyncWarning ->
                // The library is the device's primary collection when it syncs everything; the switches are the rest.
                val deviceCollections = allCollections.filter { it.collectionUUID != WellKnownUuids.firstUuid }
                // The current and initial collections start as the same filtered list; the
                // subscriber below swaps in the earlier state's initial list when there is one.
                SyncSettingsState(
                    device = args.device,
                    primaryCollection = allCollections.find { it.collectionUUID == active.orElse(null) },
                    deviceCollection = deviceCollections,
                    showSyncWarning = showSyncWarning,
                    currentCollections = deviceCollections,
                    initialCollections = deviceCollections,
                    showCourses = showCourses
                )
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    val previous = viewModel.stateRelay.value
                    val primaryUuid = state.primaryCollection?.collectionUUID
                    // Logs only a switch between two known primaries: previous A and new B logs B,
                    // while no previous primary (as on the first state) or a new state without one
                    // logs nothing.
                    if (previous?.primaryCollection != null && primaryUuid != null &&
                        primaryUuid != previous.primaryCollection.collectionUUID
                    ) {
                        viewModel.logPrimaryCollectionChange(primaryUuid)
                    }
                    // The first list the page showed stays the one that changes are counted against.
                    viewModel.stateRelay.accept(state.copy(initialCollections = previous?.initialCollections ?: state.initialCollections))
                }, { throwable -> Logger2.log(throwable) })
        )

        // Every value the relay takes, whether from the stream above or from the view model,
        // reaches the adapter on the main thread.
        disposables.add(
            viewModel.stateRelay
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state -> deviceCollectionAdapter.submitState(state) }
        )

        // No scheduler is set here, so handleEvent runs on whatever thread the adapter emits on.
        disposables.add(deviceCollectionAdapter.eventStream.subscribe { event -> handleEvent(event) })
    }

    private fun handleEvent(event: CollectionEvent) {
        // A sync-setting change runs through the view model off the main thread. A switch click
        // stores the negation of the event's enabled flag as the collection's new setting for this
        // unit.
        when (event) {
            is CollectionEvent.SyncSettingsChanged -> disposables.add(
                viewModel.onSyncSettingsChanged(event.syncEverything)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ state ->
                        // Selected collections with no primary collection yet: the user picks one.
                        if (state == DeviceUiState.NoCollections || state == DeviceUiState.NoPrimaryCollection) {
                            openPrimaryCollectionList()
                        }
                    }, { throwable -> Logger2.log(throwable) })
            )

            is CollectionEvent.SwitchClicked ->
                viewModel.updateDeviceCollection(event.model.collectionUUID, args.device.unitId.toUnitId(), !event.enabled)

            CollectionEvent.PrimaryCollectionClicked -> openPrimaryCollectionList()
        }
    }

    /**
     * Opens the active collection list for this device, passing the device as its arguments
     * bundle.
     */
    private fun openPrimaryCollectionList() {
        createNavigationHelper().navigateByIdWithArgs(
            R.id.activeCollectionList,
            ActiveCollectionListFragmentArgs(args.device).toBundle()
        )
    }
}
