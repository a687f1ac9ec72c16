/*
 * Shows the collections available to one device and lets the user choose which one is active on
 * it. onCreate reads the device from the navigation arguments, and onViewCreated attaches the list
 * adapter. onResume merges three data streams into adapter updates. It also routes adapter clicks
 * either to a background write of the new active collection or to the new-collection dialog. Every
 * subscription goes into one CompositeDisposable that onPause clears, so they exist only while the
 * fragment is resumed.
 */
package ui.devices.activecollection

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import app.library.entity.CollectionDao
import app.library.entity.ExploreSyncDao
import app.library.entity.WellKnownUuids
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ActiveCollectionListFragmentBinding
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import devices.toUnitId
import base.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.Collator
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import ui.collection.library.NewCollectionDialogFragment
import ui.createNavigationHelper
import ui.devices.CollectionItemModel
import ui.devices.DeviceCollectionInfo
import ui.devices.DeviceListItemModel
import ui.devices.ExploreAccountService
import ui.devices.syncoptions.ActiveCollectionUtils
import ui.viewBindingDelegate
import util.DevicePairingCache

class ActiveCollectionListFragment : BaseFragment(R.layout.active_collection_list_fragment) {
    @Inject lateinit var accountService: ExploreAccountService
    @Inject lateinit var collectionRepository: CollectionDao
    @Inject lateinit var activeCollectionUtils: ActiveCollectionUtils
    @Inject lateinit var collectionPreferences: DevicePairingCache
    @Inject lateinit var capabilitiesService: ExploreSyncDao

    private val navArgs by navArgs<ActiveCollectionListFragmentArgs>()
    private lateinit var deviceModel: DeviceListItemModel
    /**
     * Kept as a field, so the same adapter instance survives when the view is destroyed and
     * rebuilt.
     */
    private val collectionAdapter = ActiveCollectionListAdapter()

    private val views by viewBindingDelegate(ActiveCollectionListFragmentBinding::bind)

    /**
     * A PublishSubject delivers only to current subscribers, so a value pushed while no subscriber
     * is attached is dropped.
     */
    private val newCollectionSubject: PublishSubject<Pair<UUID, Boolean>> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching breaks the link between the retained adapter and the RecyclerView that is
        // being destroyed.
        views.collectionList.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Clearing disposes every stream added in onResume but leaves the container reusable, so
        // the next onResume can add fresh subscriptions.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val activeCollectionObservable = accountService
                .getActiveCollectionForDevice(deviceModel.unitId.toUnitId())
                .subscribeOn(Schedulers.io())

        val collListObs = activeCollectionUtils
                .getFormattedCollectionsWithSyncedListForDevice(deviceModel.unitId.toUnitId())
                .map { allCollections: List<CollectionItemModel> -> allCollections.filter { it.collectionUUID != WellKnownUuids.firstUuid } }
                .map { filteredCollectionItems: List<CollectionItemModel> ->
                    val coll = Collator.getInstance()
                    // Collator orders names by the current locale's rules rather than by raw
                    // character codes, so "apple", "banana", "Zebra" stay in that order instead of
                    // "Zebra" coming first.
                    filteredCollectionItems.sortedWith(Comparator { o1, o2 ->
                        coll.compare(o1.collectionName, o2.collectionName)
                    })
                }
                .subscribeOn(Schedulers.io())

        val coursesSupportedOnDevice = capabilitiesService
                .observeItem(deviceModel.unitId.toUnitId())
                .toObservable()
                .subscribeOn(Schedulers.io())

        // combineLatest emits nothing until each of the three sources has emitted once. After
        // that, a change in any source rebuilds the whole DeviceCollectionInfo, and the result is
        // applied on the main thread.
        disposables.add(
                Observable.combineLatest(
                                activeCollectionObservable,
                                collListObs,
                                coursesSupportedOnDevice,
                                { activeCollection, collectionList, capabilities -> DeviceCollectionInfo(activeCollection, collectionList, capabilities.contains(ExploreLibrarySyncService.SyncCapability.COURSES)) })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { applyState(it) }
        )

        val assignActiveCollection = newCollectionSubject
                .observeOn(Schedulers.io())

        // Runs on an io thread, so the blocking write below never stalls the UI.
        disposables.add(assignActiveCollection.subscribe { result ->
            val collection = result.first
            val newCollection = result.second
            // When the flag is set the well-known collection becomes active and the stored uuid is cleared
            val newActiveCollectionUuid = if (!newCollection) collection else WellKnownUuids.firstUuid

            // blockingAwait makes the preference update below wait until the repository write
            // completes.
            collectionRepository.setActiveCollection(
                            deviceModel.unitId.toUnitId(),
                            (newActiveCollectionUuid),
                            Date(),
                            false,
                            navArgs.disablePreviousCollection)
                    .blockingAwait()
            // Example: the pair (A, false) makes A active and stores A here, while (A, true) makes
            // the well-known collection active and stores null.
            collectionPreferences.setDeviceUuid(deviceModel.unitId.toUnitId(), if (newCollection) null else collection)
        })

        disposables.add(collectionAdapter.clicks.subscribe { event ->
            if (event is ActiveCollectionListAdapter.ListEvent.CollectionClicked) {
                // isChecked travels as the pair's second value, the flag that switches the device
                // to the well-known collection.
                newCollectionSubject.onNext(event.uuid to event.isChecked)
            } else if (event is ActiveCollectionListAdapter.ListEvent.AddCollectionClicked) {
                // Clicks on list items are the only way this dialog is shown. It is attached to
                // the parent fragment manager under a fixed tag.
                val dialog = NewCollectionDialogFragment.newInstance()
                dialog.show(parentFragmentManager, "newCollection")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because onViewCreated and onResume both read deviceModel, and reading the
        // lateinit field before this point would throw.
        deviceModel = navArgs.device
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The device is handed to the adapter before the adapter is attached to the list.
        collectionAdapter.setDevice(deviceModel)
        views.collectionList.adapter = collectionAdapter
        views.collectionList.addItemDecoration(
                DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL))
        views.activeCollectionToolbar.setNavigationOnClickListener { createNavigationHelper().navigateUp() }
    }

    private fun applyState(deviceCollectionInfo: DeviceCollectionInfo) {
        val activeCollection = deviceCollectionInfo.activeCollection
        val collectionList = deviceCollectionInfo.collectionList

        // An empty Optional becomes null, which is how the adapter receives the case where no
        // collection is active.
        collectionAdapter.updateItems(activeCollection.orElse(null), collectionList, deviceCollectionInfo.isCoursesSupported)
    }
}
