/*
 * Shows a line's details as Compose UI inside a map-snapshot fragment that shares its
 * LineDetailsViewModel with its parent fragment. The view model is built lazily by the factory
 * from the injected dependencies, so injection must happen before it is first read. The content
 * receives the view model, a formatter and unit preferences, and reports visible collection UUIDs,
 * which are turned into string ids and handed to deleteSnapshots as collection snapshots. Once the
 * view exists, a coroutine installs the GPX feature if needed and then reports its presence to the
 * view model.
 */
package ui.compose.saved.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.synenex.map_snapshots_database.SnapshotType
import app.formatting.UnitFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.gpx.GpxFeature
import ui.map.MapSnapshotFragment
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import app.settings2.UnitPreferences

class LineDetailsBottomSheetFragment() : MapSnapshotFragment(), MapViewConfigurationProvider {

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.MainMap

    @Inject
    lateinit var dependencies: LineDetailsDependencies

    /**
     * Owned by the parent fragment, so this sheet and its parent read and write the same view
     * model instance.
     */
    private val viewModel: LineDetailsViewModel by viewModels(
        ownerProducer = { requireParentFragment() }, factoryProducer = { dependencies.viewModelFactory }
    )

    @Inject
    lateinit var gpxFeature: GpxFeature

    /**
     * Handed to the content as its chart value formatter.
     */
    @Inject
    lateinit var mapSettings: UnitFormatter

    @Inject
    lateinit var snapshotHelper: UnitPreferences

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MdcTheme {
                LineDetailsContent(
                    viewModel,
                    onVisibleCollectionsUUIDs = { uuids -> deleteSnapshots(uuids.map { it.toString() }, SnapshotType.COLLECTION) },
                    chartValueFormatter = mapSettings,
                    unitsSettingsRepository = snapshotHelper,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in the view's lifecycle scope, so the install and the report are cancelled if the
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                gpxFeature.install()
            }
            // Reads presence after any install attempt, so the view model receives the state that
            // follows it.
            viewModel.setInstalled(gpxFeature.presence)
        }
    }
}
