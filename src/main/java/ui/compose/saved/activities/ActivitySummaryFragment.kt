/*
 * Loads one activity by the uuid in its navigation args, narrows the shared map to that single
 * line with waypoints hidden, and hosts the summary sheet as a child fragment over the map. The
 * sheet's slide offset is passed to the view model as a zoom level. That zoom level, the
 * activity's bounding rect and the map's pixel size then yield both the map projection and the
 * sheet's corner radius. Click actions from the view model either open chart details or show the
 * delete dialog. That dialog's result, caught in onCreate, pops this screen.
 */
package ui.compose.saved.activities

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SavedTabDetailsFragmentBinding
import com.garmin.mapengine.MapProjectionController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding3.view.layoutChanges
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.TileSource
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.compose.util.DetailsMapProjectionUseCase
import ui.compose.util.SavedTabHelper
import ui.createNavigationHelper
import ui.details.MapInsets
import ui.map.ElevationProfileMapAnnotationObserver
import ui.map.MapAnnotationObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.viewBindingDelegate

/**
 * One recorded activity's summary: a map of the activity's line with its start and end, under a
 * sheet ([ActivitySummaryBottomSheetFragment]) of its name, stats and charts. A chart's "view
 * chart" opens its chart details, the more menu's delete removes the activity.
 */
class ActivitySummaryFragment : BaseFragment(R.layout.saved_tab_details_fragment), MapViewConfigurationProvider {

    /**
     * Every lateinit field here is injected; reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ActivitySummaryViewModelFactory
    @Inject lateinit var detailsHelper: MapInsets
    @Inject lateinit var elevationProfileObserver: ElevationProfileMapAnnotationObserver
    @Inject lateinit var mapAnnotationObserver: MapAnnotationObserver
    @Inject lateinit var mapRenderer: MapHostLifecycleFactory
    @Inject lateinit var mapLineObserver: MapLineObserver
    @Inject lateinit var mapLines: MapLines
    @Inject lateinit var geoHelper: TileSource
    /**
     * The same controller goes to the map renderer's lifecycle observer, the map settings factory
     * and the projection collector, so all of them act on one map.
     */
    @Inject lateinit var mapController: MapProjectionController
    @Inject lateinit var mapWaypoints: MapWaypoints
    @Inject lateinit var savedTabHelper: SavedTabHelper
    @Inject internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory

    private val views by viewBindingDelegate(SavedTabDetailsFragmentBinding::bind)

    private val navArgs by navArgs<ActivitySummaryFragmentArgs>()

    /** Owned here; the sheet reads the same instance through its parent fragment. */
    private val activitySummaryViewModel by viewModels<ActivitySummaryViewModel> { viewModelFactory }

    /**
     * Scoped to the host activity, so the activity's other fragments get this same instance; the
     * factory gets this fragment's map controller only when the instance is first created.
     */
    private val mapSettingsSharedViewModel by activityViewModels<MapSettingsSharedViewModel> {
        mapSettingsFactory.createFactory(mapController)
    }

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment-ktx call listens on parentFragmentManager, the same manager the delete
        // dialog is shown on in initializeFlows. A result whose flag is false or missing leaves
        // the screen open.
        setFragmentResultListener("DELETE_ITEMS_REQ_KEY") { _, bundle ->
            if (bundle.getBoolean("DELETE_ITEM_BUNDLE_KEY", false)) {
                createNavigationHelper().popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The line filter and the hidden waypoints are set before the map observers are attached
        // below.
        loadActivity()
        viewLifecycleOwner.lifecycle.apply {
            addObserver(mapLineObserver)
            addObserver(mapAnnotationObserver)
            addObserver(elevationProfileObserver)
            // All four observers follow the view's lifecycle rather than the fragment's, so they
            // receive the view's events and stop with it.
            addObserver(mapRenderer.createLifecycleObserver(views.map, mapController))
        }
        views.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { createNavigationHelper().popBackStack() }
        }
        setUpBottomSheet()
        views.layersButton.setOnClickListener { mapSettingsSharedViewModel.pushState(MapSettingsPageState.MapsSettings()) }
        views.backButton.setOnClickListener { createNavigationHelper().popBackStack() }
        // The visible rect is read on every emission, but only a non-null tooltip state navigates,
        // carrying that rect and the loaded summary's activity type.
        mapSettingsSharedViewModel.getToolTipState().observe(viewLifecycleOwner) { state ->
            val rect = mapController.currentProjection.visibleRect
            state?.let {
                createNavigationHelper().navigateToDirections(ActivitySummaryFragmentDirections.toMapSettingsAction(
                    GeoPointConverter.toParcelableGeoRect(rect),
                    activitySummaryViewModel.summary.value.detailedActivityType,
                    it
                ))
            }
        }
        initializeFlows()
    }

    private fun loadActivity() {
        // UUID.fromString throws IllegalArgumentException when the argument is not a uuid string.
        val activityUuid = UUID.fromString(navArgs.activityUuid)
        activitySummaryViewModel.loadActivitySummary(activityUuid)
        mapLines.filter = MapLines.Filter.ShowLine(activityUuid)
        mapWaypoints.state = MapWaypoints.WaypointsRequest.HidePoints
    }

    private fun setUpBottomSheet() {
        BottomSheetBehavior.from(views.bottomSheetContent).apply {
            // The sheet opens half-expanded at 0.59 of the parent's height. The ratio only applies
            // because isFitToContents is false, and since the sheet can't hide, peekHeight is its
            // lowest position.
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            halfExpandedRatio = 0.59f
            isFitToContents = false
            peekHeight = resources.getDimensionPixelSize(R.dimen.saved_tab_details_bottom_sheet_card_peek_height)
            isHideable = false
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) = Unit

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Every slide step feeds the projection flow in initializeFlows through the
                    // view model's zoom level.
                    activitySummaryViewModel.setZoomLevel(slideOffset)
                    // The toolbar fades in over the last tenth of the slide. An offset of 0.95
                    // gives alpha (0.95 − 0.9) / 0.1 = 0.5 and an offset of 1 gives 1, while
                    // anything at or below 0.9 keeps it invisible.
                    if (slideOffset > 0.9f) {
                        views.toolbar.visibility = View.VISIBLE
                        views.toolbar.alpha = (slideOffset - 0.9f) / (1f - 0.9f)
                    } else {
                        views.toolbar.visibility = View.INVISIBLE
                        views.toolbar.alpha = 0f
                    }
                }
            })
        }
        // After recreation the child manager restores the sheet fragment itself, so a new one is
        // added only when none is found under the tag; otherwise two sheets would stack.
        if (childFragmentManager.findFragmentByTag(BOTTOM_SHEET_TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.bottomSheetContent, ActivitySummaryBottomSheetFragment(), BOTTOM_SHEET_TAG)
                .commit()
        }
    }

    private fun initializeFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Rebuilds the projection whenever the bounding rect, the zoom level or the map size
            // changes. A rect with an invalid corner becomes null, and null results are filtered
            // out, so the map keeps its last projection. Only layouts with a non-zero width and
            // height pass as the map size.
            savedTabHelper.calculateMapProjectionAndCornerRadiusForDetailsState(
                activitySummaryViewModel.activityMbr.map { mbr ->
                    mbr?.takeIf { GeoMath.isValid(it.topLeft) && GeoMath.isValid(it.bottomRight) }
                        ?.let { DetailsMapProjectionUseCase.MbrAndZoom(it, 0) }
                },
                activitySummaryViewModel.getZoomLevel(),
                views.map.layoutChanges()
                    .filter { views.map.width > 0 && views.map.height > 0 }
                    .map { views.map.width to views.map.height }
                    .asFlow()
            ).filterNotNull().collect { (projection, cornerRadius) ->
                views.bottomSheetContent.radius = cornerRadius
                mapController.setProjection(projection)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Both points must be valid for the elevation observer to get them; if either is
            // invalid it receives an empty list.
            activitySummaryViewModel.startEndPoints.collect { (start, end) ->
                elevationProfileObserver.chartPoints.accept(
                    if (GeoMath.isValid(start) && GeoMath.isValid(end)) listOf(start, end) else emptyList()
                )
            }
        }
        // The sheet's list scrolled past its header: the toolbar shows the activity's title.
        viewLifecycleOwner.lifecycleScope.launch {
            // distinctUntilChanged sets the title only when the flag flips, using the summary's
            // value at that moment; a null title gives an empty one.
            activitySummaryViewModel.getFullScreen().distinctUntilChanged().collect { fullScreen ->
                views.toolbar.title = if (fullScreen) activitySummaryViewModel.summary.value.mapPickTitle.orEmpty() else ""
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            activitySummaryViewModel.clicks.collect { click ->
                when (val action = click.take() ?: return@collect) {
                    // The initial action does nothing.
                    ChartDetailsAction.Initial -> Unit
                    // The dialog holds only this activity, typed as ACTIVITY; a confirmed delete
                    // comes back through the result listener registered in onCreate.
                    ChartDetailsAction.Delete -> DeleteItemsDialogFragment.newInstance(
                        setOf(UUIDAndItemType(UUID.fromString(navArgs.activityUuid), ItemType.ACTIVITY)),
                        singularDelete = true
                    ).show(parentFragmentManager, "deleteItems")
                    is ChartDetailsAction.ViewChart -> createNavigationHelper().navigateToDirections(
                        ActivitySummaryFragmentDirections.toChartDetailsFragmentAction(navArgs.activityUuid, action.chartType)
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * The tag under which the sheet fragment is looked up again after recreation.
         */
        const val BOTTOM_SHEET_TAG = "ACTIVITY_SUMMARY_BOTTOM_SHEET_FRAGMENT_TAG"
    }
}
