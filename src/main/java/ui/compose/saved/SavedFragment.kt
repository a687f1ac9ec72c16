/*
 * Hosts the saved tab as a Compose screen backed by fragment-scoped library and activities view
 * models and an activity-scoped navigation view model. While the fragment is resumed, a coroutine
 * feeds non-null library clicks to LibraryEventCollector, which calls back into the companion
 * functions here to start navigation, edit, share or delete an item. Between onStart and onStop,
 * the window's soft input mode is switched to adjust-nothing and then restored. Once the view
 * exists, it installs the GPX feature if needed, reports its presence to the library view model,
 * and attaches a navigation start handler to the view lifecycle.
 */
package ui.compose.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.NavigationType
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import share.ShareIntents
import ui.MainActivity
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.collection.collectionitems.toCollectionObjectType
import ui.compose.saved.activities.ActivitiesViewModel
import ui.compose.saved.activities.ActivitiesViewModelFactory
import ui.compose.saved.activities.SourceType
import ui.compose.saved.library.LibraryItemModel
import ui.compose.saved.library.LibraryViewModel
import ui.compose.saved.library.LibraryViewModelFactory
import ui.createNavigationHelper
import ui.gpx.GpxFeature
import ui.map.MapSnapshotFragment
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory

class SavedFragment : MapSnapshotFragment(), MapViewConfigurationProvider {

    /**
     * These delegates read the injected factories only on first access, so injection must complete
     * before the view models are first used in onCreateView.
     */
    private val libraryViewModel: LibraryViewModel by viewModels { libraryFactory }
    private val activitiesViewModel: ActivitiesViewModel by viewModels { activitiesFactory.createFactory(SourceType.MainSavedTab) }
    private val navigationMasterViewModel: NavigationMasterFragmentViewModel by activityViewModels { navigationFactory.createFactory() }

    /**
     * Replaced each time a view is created, and registered as an observer of that view's
     * lifecycle.
     */
    private var navigationStartHandler: NavigationStartActionHandler? = null

    /**
     * Tracks the single running click collection so that onResume and onPause can stop it.
     */
    private var clicksJob: Job? = null

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.MainMap

    /**
     * Accessing any of these lateinit fields before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var libraryFactory: LibraryViewModelFactory
    @Inject lateinit var activitiesFactory: ActivitiesViewModelFactory
    @Inject lateinit var navigationFactory: NavigationMasterFragmentViewModelFactory
    @Inject lateinit var gpxFeature: GpxFeature

    /**
     * Stays null until the first onStart, and onStop skips the restore while it is null.
     */
    private var savedSoftInputMode: Int? = null
    /**
     * The as? cast makes the previous-destination update a no-op when the host activity is not
     * MainActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? MainActivity)?.previousDestinationId = R.id.nav_graph_saved
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inside setContent, this refers to the ComposeView, so onNavigate finds the NavController
        // from that view. Visible activity uuids are passed to deleteSnapshots with the ACTIVITY
        // snapshot type.
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    SavedTabContent(
                        libraryViewModel = libraryViewModel,
                        activitiesViewModel = activitiesViewModel,
                        onNavigate = {
                            val navController = this.findNavController()
                            navController.navigate(it)
                        },
                        onVisibleActivitiesUUIDS = { uuids -> deleteSnapshots(uuids, SnapshotType.ACTIVITY) }
                    )
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Cancelling any earlier job first means at most one collector ever handles clicks at a
        // time.
        clicksJob?.cancel()
        // The job uses the fragment's lifecycleScope rather than the view's scope; onPause ends it
        // explicitly, so clicks are handled only while the fragment is resumed.
        clicksJob = lifecycleScope.launch(Dispatchers.Main) {
            libraryViewModel.clicks.filterNotNull().collect(LibraryEventCollector(this@SavedFragment))
        }
    }

    override fun onPause() {
        // Clearing the reference lets the next onResume start a new collection.
        clicksJob?.cancel()
        clicksJob = null
        super.onPause()
    }


    override fun onStart() {
        super.onStart()
        // Remember the activity's soft input mode so it can be restored in onStop
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        // Adjust-nothing stops the window from resizing or panning when the keyboard appears.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        super.onStop()
        // The captured mode is kept after restoring; the next onStart overwrites it with a fresh
        // reading.
        savedSoftInputMode?.let {
            activity?.window?.setSoftInputMode(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavigationHandler()

        // This coroutine is cancelled when the view is destroyed. Presence is read again after the
        // install attempt, so the view model receives the state after installing.
        viewLifecycleOwner.lifecycleScope.launch {
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                gpxFeature.install()
            }
            libraryViewModel.onGpxPresenceChanged(gpxFeature.presence)
        }
    }

    private fun setupNavigationHandler() {
        // The handler uses the view lifecycle, not the fragment lifecycle, so a new one is built
        // for each created view.
        navigationStartHandler = NavigationStartActionHandler(
            fragment = this,
            lifecycleOwner = viewLifecycleOwner,
            navigationMasterFragmentViewModel = navigationMasterViewModel,
            navigationStarterSource = NavigationStarterSource.DetailsPage
        ).also {
            viewLifecycleOwner.lifecycle.addObserver(it)
        }
    }

    /**
     * Deletes a single item through the dialog, which is shown on the parent fragment manager
     * under the tag "deleteItems".
     */
    private fun showDeleteDialog(model: LibraryItemModel) {
        DeleteItemsDialogFragment
            .newInstance(setOf(UUIDAndItemType(model.uuid, model.type)), true)
            .show(parentFragmentManager, "deleteItems")
    }

    private fun navigateToLibraryItem(model: LibraryItemModel) {
        // Only waypoints map to SavedWaypoint; every other item type starts navigation as
        // SavedLine.
        val navigationType = when (model.type) {
            ItemType.WAYPOINT -> NavigationType.SavedWaypoint
            else -> NavigationType.SavedLine
        }
        // The scale is left null, and the item type is converted with toCollectionObjectType
        // before the request goes to the shared navigation view model.
        navigationMasterViewModel.handleNavigationButtonClick(
            navigationItem = NavigationItem.LibraryItem(
                itemUuid = model.uuid,
                type = navigationType,
                itemName = model.name,
                centerPoint = model.centerPoint,
                scale = null,
                itemType = model.type.toCollectionObjectType()
            ),
            navigationStarterSource = NavigationStarterSource.SavedTab
        )
    }

    /**
     * Waypoints open the waypoint editor and every other type opens the line editor, both keyed by
     * the uuid string.
     */
    private fun openEditor(model: LibraryItemModel) {
        if (model.type == ItemType.WAYPOINT) {
            createNavigationHelper().navigateToDirections(
                SavedFragmentDirections.toEditWaypointFragment(model.uuid.toString())
            )
        } else {
            createNavigationHelper().navigateToDirections(
                SavedFragmentDirections.toEditLineFragment(model.uuid.toString())
            )
        }
    }

    /**
     * requireContext throws if the fragment is detached, so this must run only while it is
     * attached, as it does from the resumed click collector.
     */
    private fun shareItem(model: LibraryItemModel) {
        val intent = when (model.type) {
            ItemType.WAYPOINT -> ShareIntents.createWaypointShareIntent(model.uuid, model.name)
            else -> ShareIntents.createLineShareIntent(model.uuid, model.name)
        }
        val chooser = ShareIntents.createChooserIntent(
            requireContext(),
            intent,
            resources.getText(R.string.label_share_gpx_file),
            ShareIntents.createChooserCallback(requireContext())
        )
        startActivity(chooser)
    }

    /**
     * These functions let LibraryEventCollector reach the fragment's private handlers, because a
     * companion object can call private members of its class.
     */
    companion object {
        fun onGoItem(fragment: SavedFragment, model: LibraryItemModel) {
            fragment.navigateToLibraryItem(model)
        }

        fun onDeleteItem(fragment: SavedFragment, model: LibraryItemModel) {
            fragment.showDeleteDialog(model)
        }

        fun onEditItem(fragment: SavedFragment, model: LibraryItemModel) {
            fragment.openEditor(model)
        }

        fun onShareItem(fragment: SavedFragment, model: LibraryItemModel) {
            fragment.shareItem(model)
        }
    }
}
