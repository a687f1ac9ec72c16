/*
 * Shows the details of one geographic position: a field list, a toolbar title and a map preview at
 * zoom level 12, with actions to save the position as a waypoint or start navigation to it. Its
 * input comes from the navigation arguments and goes into viewModel, and each positionDetailsState
 * emission updates the adapter, the toolbar, the map and two callback fields. The subscriptions
 * made in onResume call those callback fields for toolbar and list-button clicks, and onPause
 * disposes of the subscriptions. The lateinit dependencies are read from onViewCreated onward, so
 * they must be assigned before the view is created. The fieldAdapter is created in onViewCreated,
 * and onActivityCreated and onResume use it, so that order is needed.
 */
package ui.details.position

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.mapengine.MapProjectionController
import com.squareup.picasso.Picasso
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.TileSource
import geomath.toGeoPoint2d
import geomath.toParcelable
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import geomath.scale
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import externalnavigation.ExternalNavigationController
import rf.Distance
import timber.log.Timber
import ui.createNavigationHelper
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.showItems
import ui.details.MapSize
import ui.details.applyMapHeight
import ui.map.GenericPointAnnotationObserver
import ui.map.MapAnnotationObserver
import ui.map.MapFragment
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.viewBindingDelegate
import ui.waypoint.WaypointCreator

class PositionDetailsFragment : BaseFragment(R.layout.details_activity),
    MapViewConfigurationProvider {

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.PositionDetails
    private val views: DetailsActivityBinding by viewBindingDelegate(DetailsActivityBinding::bind)
    private val disposables = CompositeDisposable()
    /**
     * Starts as a no-op, so a toolbar event that arrives before the first state emission does
     * nothing; each emission then replaces it.
     */
    private var adapterCallback: (DetailsItem)->Unit = { }
    /**
     * Starts as a no-op in the same way and is replaced on every state emission, so button clicks
     * before the first state are ignored.
     */
    private var adapterButtonClickCallback: (DetailsFieldListAdapter.ButtonClick)->Unit = {  }

    internal lateinit var mapProjectionFactory: TileSource
    internal lateinit var annotationObserver: MapAnnotationObserver
    internal lateinit var pointAnnotationObserver: GenericPointAnnotationObserver
    internal lateinit var lineObserver: MapLineObserver
    internal lateinit var externalNavigationController: ExternalNavigationController
    internal lateinit var waypointSaver: WaypointCreator
    internal lateinit var fieldFormatter: PositionDetailsDataFieldMapper
    internal lateinit var picasso: Picasso

    internal lateinit var mapLines: MapLines
    internal lateinit var mapWaypoints: MapWaypoints
    internal lateinit var mapRenderer: MapHostLifecycleFactory

    /// Factories
    internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory
    internal lateinit var navigationFactory: NavigationMasterFragmentViewModelFactory

    /// ViewModels
    /// Render data in position details view from this dependency
    internal lateinit var viewModelFactory: PositionDetailsViewModel.PositionDetailsViewModelFactory
    /**
     * The factory is read lazily on first access, which happens in onActivityCreated, so
     * viewModelFactory must be set before then.
     */
    internal val viewModel: PositionDetailsViewModel by viewModels { viewModelFactory }

    /// Controls the projection of the map view
    internal lateinit var cameraController: MapProjectionController
    /**
     * This view model is scoped to the activity. Its factory needs both mapSettingsFactory and
     * cameraController to be assigned when it is first accessed.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels { mapSettingsFactory.createFactory(cameraController )}

    /// Used for handling navigation
    private val navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel
            by activityViewModels { navigationFactory.createFactory() }
    /**
     * This field is only valid after onViewCreated builds it and adds it as an observer of the
     * view lifecycle.
     */
    private lateinit var navigationStartHandler: NavigationStartActionHandler
    private lateinit var fieldAdapter: DetailsFieldListAdapter

    /// Handles the toolbar menu
    private val detailsToolbarHelper = DetailsMenuController()

    private val navArgs: PositionDetailsFragmentArgs by navArgs()

    /**
     * The created waypoint's uuid is turned into a string and passed to the waypoint details page.
     * The subscription is kept in disposables, so if the fragment pauses before the save finishes,
     * onPause disposes of it and no navigation follows.
     */
    private fun addWaypointAndShowDetails(location: GeoPoint2d, elevation: Distance?) {

        // Navigation to the new waypoint happens only on success, on the scheduler set by
        // observeOn. An error is logged and the page stays where it is.
        disposables.add(waypointSaver
            .createWaypointAsync(location, elevation)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uuid ->
                createNavigationHelper().navigateToDirections(PositionDetailsDirections.toWaypointDetails(uuid.toString(), true))
            }, { e -> Timber.e(e) })
        )

    }

    /**
     * The lambda captures the state from one emission, so a later save uses that state's location.
     * The optional length becomes the elevation, and a null length gives a null elevation. Every
     * other toolbar item is ignored.
     */
    private fun createAdapterCallback(state: PositionDetailsState) : (DetailsItem)->Unit
    {
        return { detailsItem ->
            when (detailsItem) {
                DetailsItem.SAVE_WAYPOINT -> {
                    addWaypointAndShowDetails(
                        state.location.toGeoPoint2d(),
                        state.length?.let(ParcelableQuantityConverter::toQuantity)
                    )
                }
                else -> { }
            }
        }
    }

    /**
     * Only NAVIGATE is handled. It passes the captured location, as a fixed position with
     * DetailsPage as the source, to the navigation view model that is shared across the activity.
     */
    private fun createButtonClickAdapterCallback(
        state: PositionDetailsState,
        mapProjection: MapViewport
    ) : (DetailsFieldListAdapter.ButtonClick) -> Unit {
        return { buttonClick ->
            when (buttonClick) {
                DetailsFieldListAdapter.ButtonClick.NAVIGATE -> {
                    navigationMasterFragmentViewModel.handleNavigationButtonClick(
                        NavigationItem.FixedPosition(
                            state.location
                        ), NavigationStarterSource.DetailsPage
                    )
                }
                else -> { }
            }
        }
    }

    /**
     * The full map opens centred on the projection's map centre at that projection's scale. A new
     * listener is built for each state, so it follows the latest position.
     */
    private fun createMapClickListener(mapProjection: MapViewport)
        = View.OnClickListener { view -> MapFragment.openMap(requireActivity(), MapViewArguments(mapProjection.mapCenter.toParcelable(), mapProjection.scale)) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // Explicit input parameters take priority over a URI query string. If neither is present,
        // an exception is thrown and the page cannot open.
        viewModel.inputParameters =
            navArgs.inputParameters
                ?: navArgs.uriQuery?.let { PositionDetailsInputParameters.fromQueryString(
                    it
                ) }
                ?: throw IllegalArgumentException("Arguments not provided.")

        // Each state emission is formatted into fresh fields and submitted to the adapter built in
        // onViewCreated.
        viewModel
            .positionDetailsState
            .map { fieldFormatter.apply(it) }
            .observe(viewLifecycleOwner, { fields -> fieldAdapter.submitList(fields) } )

        viewModel.positionDetailsState.observe(viewLifecycleOwner, { state ->

            views.toolbar.menu.findItem(R.id.menuItemSaveWaypoint)?.isVisible = state.showMap
            // The title is chosen in order: a string resource from index, then the label, then the
            // generic pick title. For example, index null with label "Camp" gives "Camp".
            views.toolbar.title = state.index?.let { getString(it) } ?: state.label ?: getString(R.string.title_map_pick)

            // Hide lines and waypoints when no compass is connected
            mapLines.filter = if (state.compassEnabled) MapLines.Filter.ShowAllLines else MapLines.Filter.ShowNoLines
            // This is a plain assignment; also only returns mapWaypoints, and that result is
            // discarded.
            mapWaypoints.also { it.state = if (state.compassEnabled) MapWaypoints.WaypointsRequest.ShowAllPoints else MapWaypoints.WaypointsRequest.HidePoints }

            // Mark the position on the map
            pointAnnotationObserver.publish(state.location.toGeoPoint2d())

            // Map projection for the position at zoom level 12
            val mapProjection = mapProjectionFactory.getTile(state.location.toGeoPoint2d(), 12)
            views.map.setOnClickListener(createMapClickListener(mapProjection))
            // The camera uses the same projection that the click listener passes to the full map,
            // so the preview and the opened map show the same centre and scale.
            cameraController.setProjection(mapProjection)

            // The callbacks are swapped instead of resubscribing, so the subscriptions made in
            // onResume act on the newest state without being recreated.
            adapterCallback = createAdapterCallback(state)
            adapterButtonClickCallback = createButtonClickAdapterCallback(state, mapProjection)

        })

        // A non-null tooltip state opens map settings for the visible rectangle of the zoom-12
        // tile around the input position. The input parameters' position is used here, not the
        // state's location. A null state or a missing position does nothing.
        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner, { state ->

            // Open the map settings page for the area around the position
            viewModel.inputParameters?.position?.toGeoPoint2d()?.let { latLon ->

                mapProjectionFactory.getTile(latLon, 12).visibleRect.also { visibleRect ->

                    state?.run {

                        createNavigationHelper().navigateToDirections(PositionDetailsDirections
                            .toMapSettings(GeoPointConverter.toParcelableGeoRect(visibleRect), state = this))

                    }

                }

            }

        })

    }

    override fun onDestroyView()
    {

        super.onDestroyView()

        // The list's reference to the adapter is cleared when the view is destroyed; onViewCreated
        // creates a new adapter the next time.
        views.fields.adapter = null

    }

    override fun onPause()
    {
        super.onPause()

        // clear disposes of every subscription but keeps the container usable, so onResume can add
        // new ones. It also cancels a waypoint save that is still pending.
        disposables.clear()
    }

    override fun onResume()
    {

        super.onResume()

        // The subscription calls whatever adapterCallback holds when an event arrives, so it
        // always acts on the most recent state.
        disposables.add(detailsToolbarHelper.events.subscribe { item -> adapterCallback(item) })
        // Button clicks are moved to the main thread before the callback runs.
        disposables.add(fieldAdapter
            .buttonClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { click -> adapterButtonClickCallback(click) }
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Apply the large map size
        views.applyMapHeight(resources, false, MapSize.Large)

        views.toolbar.setNavigationOnClickListener {
            // The back arrow pops the back stack.
            createNavigationHelper().popBackStack()
        }

        // Dynamically set up the menu displayed
        detailsToolbarHelper.setupMenu(views.toolbar)
        // Only the save-waypoint item is shown. The state observer then toggles its visibility
        // from showMap.
        views.toolbar.showItems(listOf(DetailsItem.SAVE_WAYPOINT))

        views.mapsButton.setOnClickListener {
            // This pushes a page state into the shared map-settings view model instead of
            // navigating directly from the button.
            sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
        }

        viewLifecycleOwner.lifecycle.apply {

            // The handler is built with the view lifecycle owner and registered below, so it is
            // tied to the view and not to the whole fragment.
            navigationStartHandler = NavigationStartActionHandler(this@PositionDetailsFragment, viewLifecycleOwner, navigationMasterFragmentViewModel, NavigationStarterSource.DetailsPage)

            // Each map observer is added to the view lifecycle, so it follows the map view's
            // creation and destruction.
            addObserver(annotationObserver)
            addObserver(pointAnnotationObserver)
            addObserver(lineObserver)
            addObserver(mapRenderer.createLifecycleObserver(views.map, cameraController))
            addObserver(navigationStartHandler)

        }

        // Set details list as data bound adapter. The adapter gets not
        // supplied with data here.
        fieldAdapter = DetailsFieldListAdapter.create(views.fields, 2, picasso = picasso)

    }

}
