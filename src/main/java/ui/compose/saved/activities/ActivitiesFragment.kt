package ui.compose.saved.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.garmin.android.apps.explore.R
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import ui.compose.util.SavedTabHelper
import ui.createNavigationHelper
import ui.map.MapSnapshotFragment
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.stringformat.DateFormatter
import util.SingleUseValue

class ActivitiesFragment : MapSnapshotFragment(), MapViewConfigurationProvider {

    lateinit var viewModelFactory: ActivitiesViewModelFactory

    lateinit var filterProvider: ActivityTypeFilterViewModelFactory

    lateinit var dateFormatter: DateFormatter

    lateinit var savedTabHelper: SavedTabHelper

    /**
     * The factory is built on first access, so viewModelFactory must be set before onCreateView.
     */
    private val activitiesViewModel by viewModels<ActivitiesViewModel>(
        factoryProducer = {viewModelFactory.createFactory(SourceType.Activities)},
    )

    /**
     * Scoped to the host activity, so other fragments there, such as the filter screen, get the
     * same instance.
     */
    private val activityTypeFilterViewModel by activityViewModels<ActivityTypeFilterViewModel>(
        factoryProducer = {filterProvider.createFactory()}
    )

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.MainMap

    // One-shot request to open the activity type filter
    private val openFilterEvent = MutableStateFlow<SingleUseValue<Unit>?>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    ActivitiesFragmentContent(
                        viewModel = activitiesViewModel,
                        filterViewModel = activityTypeFilterViewModel,
                        navigateUp = {Navigation.findNavController(this@apply).navigateUp()},
                        openFilter = {
                            openFilterEvent.value = SingleUseValue(Unit)
                        },
                        navigate = { Navigation.findNavController(this@apply).navigate(it) },
                        delete = {deleteSnapshots(it, SnapshotType.ACTIVITY)}
                    )
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection pauses while the view is below STARTED, so no navigation runs while stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // StateFlow keeps the last request and replays it to any new collector, so consume()
            // decides whether it still navigates; filterNotNull drops the initial null and
            // whatever null consume() returns.
            openFilterEvent.map { it?.consume() }.filterNotNull().collect {
                createNavigationHelper().navigate(R.id.action_activitiesFragment_to_activities_filter_fragment)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Leaves the screen once the list is empty, such as after deleting the last activity.
            // distinctUntilChanged stops repeated zeros from calling navigateBack twice.
            activitiesViewModel.activityCount.distinctUntilChanged().collect { count ->
                if (count == 0) {
                    createNavigationHelper().navigateBack()
                }
            }
        }
    }

}
