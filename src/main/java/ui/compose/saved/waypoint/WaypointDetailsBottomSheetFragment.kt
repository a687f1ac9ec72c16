package ui.compose.saved.waypoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.compose.util.SavedTabHelper
import ui.gpx.GpxFeature
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapSnapshotFragment

class WaypointDetailsBottomSheetFragment : MapSnapshotFragment(), MapViewConfigurationProvider  {

    /**
     * Scoped to the parent fragment, so this sheet shares the parent's instance. The factory is
     * read only on first access, after injection.
     */
    private val waypointDetailsViewModel : WaypointDetailsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory.createViewModelFactory() }
    )

    @Inject lateinit var viewModelFactory: WaypointDetailsViewModelFactory

    @Inject lateinit var gpxFeature : GpxFeature

    @Inject lateinit var savedTabHelper: SavedTabHelper


    override val mapViewConfiguration = MapViewConfiguration.MainMap


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Selected UUIDs are deleted as collection snapshots.
                    WaypointDetailsContentEntry(waypointDetailsViewModel, onUuidsSelected = {
                        deleteSnapshots(it, SnapshotType.COLLECTION)

                    })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle: if the view is destroyed mid-install, setInstalled is never
        // called.
        viewLifecycleOwner.lifecycleScope.launch {
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                gpxFeature.install()
            }
            // Presence is read again so the view model gets the state after any install.
            waypointDetailsViewModel.setInstalled(gpxFeature.presence)
        }
    }
}
