/*
 * Shows the saved collections as a Compose screen inside a map snapshot fragment, and passes it
 * navigation callbacks and a snapshot-deletion callback. The view model is built lazily from an
 * injected factory and starts observing collections once the view exists. A count collector leaves
 * the screen when the count drops to zero. While the fragment is started, the window's soft-input
 * mode is set to adjust-nothing, and it is restored on stop.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import ui.createNavigationHelper
import ui.map.MapSnapshotFragment
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider

class CollectionsFragment : MapSnapshotFragment(), MapViewConfigurationProvider {
    /**
     * Holds the mode captured in onStart so onStop can put it back; while null, nothing is
     * restored.
     */
    private var savedSoftInputMode: Int? = null
    /**
     * The factory is read only on first access, so viewModelFactory must be injected before
     * collectionViewModel is first used.
     */
    private val viewModelLazy =
        viewModels<CollectionViewModel> { viewModelFactory }
    private val collectionViewModel: CollectionViewModel
        get() = viewModelLazy.value

    override val mapViewConfiguration: MapViewConfiguration get() {
        return MapViewConfiguration.MainMap
    }

    @Inject
    lateinit var viewModelFactory: CollectionViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                MdcTheme {
                    // Null UUIDs from the content are dropped, and the rest are passed as strings
                    // to deleteSnapshots as collection snapshots.
                    CollectionsFragmentContent(
                        viewModel = collectionViewModel,
                        navigateUp = {
                            findNavController().navigateUp()
                        },
                        onNavigate = {
                            findNavController().navigate(it)
                        },
                        onVisibleCollectionsUuids = { uuids ->
                            deleteSnapshots(uuids.mapNotNull { it?.toString() }, SnapshotType.COLLECTION)
                        },
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The mode is read before being overwritten, so the restore uses the earlier value.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        super.onStop()
        savedSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        collectionViewModel.observeCollections()

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // distinctUntilChanged keeps a repeated zero from popping twice; counts 2, 1, 0, 0 pop
            // only once.
            collectionViewModel.count.distinctUntilChanged().collect {
                // Leave the screen once the collection is empty
                if (it == 0) {
                    createNavigationHelper().popBackStack()
                }
            }
        }
    }

}
