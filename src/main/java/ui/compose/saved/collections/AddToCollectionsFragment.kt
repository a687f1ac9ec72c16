/*
 * Hosts a Compose sheet where the user picks collections for the map item named by the navigation
 * arguments. The view model supplies the sheet content, the current selection and whether Done is
 * enabled, and every sheet event goes through dispatchAction, which either updates the view model
 * or navigates. The create-collection screen reports a new collection back through the current
 * back-stack entry's saved state, and onViewCreated toggles that collection into the selection.
 * While the fragment is started, the window's soft input mode is switched to adjust-nothing and
 * then restored.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.navigation.fragment.navArgs
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import java.util.UUID
import javax.inject.Inject
import ui.collection.collectionitems.ItemType
import ui.createNavigationHelper
import ui.map.MapSnapshotFragment
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider

class AddToCollectionsFragment : MapSnapshotFragment(), MapViewConfigurationProvider {

    override val mapViewConfiguration: MapViewConfiguration get() {
        return MapViewConfiguration.MainMap
    }


    @Inject
    lateinit var viewModelFactory: AddToCollectionViewModelFactory

    /**
     * The factory is read lazily, so viewModel must not be touched before injection has set
     * viewModelFactory.
     */
    private val viewModel by viewModels<AddToCollectionViewModel>(factoryProducer = { viewModelFactory })
    private val args by navArgs<AddToCollectionsFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    val content = viewModel.contentState.collectAsState()
                    val selectedCollections = viewModel.selectedCollections.collectAsState()
                    // Starts as false until the flow emits its first value.
                    val doneEnabledFlow = remember { viewModel.shouldEnableDoneButtonFlow() }
                    val shouldEnableDoneButton = doneEnabledFlow.collectAsState(initial = false)
                    val allCollections = viewModel.uiState.value.collections

                    // Visible collection UUIDs are turned into strings and handed to
                    // deleteSnapshots with the COLLECTION snapshot type.
                    AddToCollectionFragmentContent(
                        sheetContentState = content.value,
                        shouldEnableDoneButton = shouldEnableDoneButton.value,
                        collectionList = allCollections,
                        selectedCollections = selectedCollections.value,
                        onVisibleCollectionsUuids = { uuids -> deleteSnapshots(uuids.map { it.toString() }, SnapshotType.COLLECTION) },
                        onClick = this@AddToCollectionsFragment::dispatchAction
                    )
                }
            }
        }
    }

    //region collectionsToSelect

    private fun dispatchAction(action: CollectionEvent) {
        when (action) {
            is CollectionEvent.SelectCollection -> {
                viewModel.toggleCollection(action.collectionUuid)
            }
            is CollectionEvent.Done -> {
                // UUID.fromString and ItemType.valueOf throw if the argument strings are malformed
                // or name no known type. The update is started before the sheet is popped.
                viewModel.updateCollectionsForMapItem(
                    UUID.fromString(args.itemUuid),
                    ItemType.valueOf(args.itemType),
                )
                createNavigationHelper().popBackStack()
            }
            is CollectionEvent.ClearSelection -> {
                createNavigationHelper().popBackStack()
            }
            is CollectionEvent.Dismiss -> {
                // Opens the create screen for a new collection, passing the current item UUID. The
                // new collection's UUID comes back through CREATED_COLLECTION_UUID, which
                // onViewCreated observes.
                createNavigationHelper().navigateToDirections(
                    AddToCollectionsFragmentDirections.actionAddToCollectionsToCreateEditCollection(
                        ActionType.CreateNewCollectionWithoutAddItems,
                        null, null,
                        args.itemUuid
                    )
                )
            }
            else -> {}
        }
    }


    //endregion

    private var savedSoftInputMode: Int? = null

    override fun onStart() {
        super.onStart()
        // Stays null when there is no activity or window, and onStop then leaves the mode alone.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        super.onStop()
        savedSoftInputMode?.let { mode -> activity?.window?.setSoftInputMode(mode) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setItemUuid(UUID.fromString(args.itemUuid))

        // distinctUntilChanged drops repeated emissions of the same value. After a result is used,
        // the key is reset to null, so the same result is not toggled a second time. The null
        // emission this causes is skipped by the null check.
        createNavigationHelper().getCurrentBackStackEntry()?.savedStateHandle?.getLiveData<String>("CREATED_COLLECTION_UUID")
            ?.distinctUntilChanged()
            ?.observe(viewLifecycleOwner) { collectionUuid: String? ->
                if (collectionUuid != null) {
                    // Toggling adds the newly created collection to the selection, assuming it was
                    // not already selected.
                    viewModel.toggleCollection(UUID.fromString(collectionUuid))

                    // Clear the consumed result
                    createNavigationHelper().getCurrentBackStackEntry()?.savedStateHandle?.set<String>("CREATED_COLLECTION_UUID", null)
                }
            }
    }
}
