/*
 * Shows one message's details: a list of data fields, a map centered on the message's position,
 * and toolbar actions to forward or delete it. All screen data collects in one BehaviorRelay of
 * MessageDetailsState. In onResume, the message, address, unit-setting and device-name streams
 * each push a copied state into that relay, while other subscriptions read it to place the map
 * camera and rebuild the field list. Subscriptions are cleared in onPause and rebuilt on each
 * resume. The state is saved to the Bundle and restored in onCreate, which must seed the relay
 * before onResume reads its value with !!.
 */
package ui.messages.details

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxbinding3.view.layoutChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import app.coordinates.CoordinateFormatter
import app.coordinates.ElevationFormatter
import app.device.UnitId
import app.device.unitIdFromLong
import app.settings2.UnitPreferences
import devices.toParcelableUnitId
import devices.toUnitId
import externalnavigation.ExternalNavigationController
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.MapViewport
import geomath.ParcelableQuantityConverter
import geomath.TileSource
import geomath.toDatum
import geomath.toGeoDatum
import geomath.toGeoPoint2d
import geomath.scale
import geomath.toParcelable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Optional
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger2
import rf.Distance
import rf.Speed
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DataFieldModelData
import ui.details.DetailsFormatters
import ui.details.DetailsFieldsAndItems
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.applyVisibility
import ui.details.applyMapHeight
import ui.devices.CombinedExploreDeviceDatabaseRecords
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.map.MapAnnotationObserver
import ui.map.MapFragment
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapMessagePoints
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.messages.MessagesDataSource
import ui.messages.models.MessageItemModel
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.createNavigationHelper
import ui.setVisible
import ui.stringformat.SpeedFormatter
import ui.viewBindingDelegate

class MessageDetailsFragment : BaseFragment(R.layout.details_activity), MapViewConfigurationProvider,
    CoroutineScope {

    /**
     * Parent job for coroutines started through launch, so cancelling it in onDestroy also cancels
     * a delete still in progress. As a SupervisorJob, one failing child does not cancel the
     * others.
     */
    private val job = SupervisorJob()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deep-linked screens never parse uuid, so messageUuid stays null and onResume builds
        // the model from the args instead. UUID.fromString throws IllegalArgumentException on a
        // malformed id.
        if (!isFromDeepLink) {
            messageUuid = UUID.fromString(args.uuid)
        }

        // The relay must hold a value before onResume dereferences stateRelay.value with !!. A
        // restored bundle supplies the state that onSaveInstanceState wrote. A fresh start seeds
        // six nulls, one for each field that the list builder destructures.
        savedInstanceState?.run {
            stateRelay.accept(getParcelable(MESSAGE_DETAILS_STATE_KEY)!!)
        } ?: run {
            stateRelay.accept(MessageDetailsState(null, null, null, null, null, null))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines still running from deleteMessageConfirmed, so they cannot touch the
        // fragment after it is destroyed.
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        // clear rather than dispose keeps the CompositeDisposable usable, so the next onResume can
        // add its subscriptions to the same container.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        val uuid = messageUuid
        // A stored message is observed live from the data source; its map point follows the
        // message's position.
        if (uuid != null) {
            // shared between the message and attachment subscriptions
            val itemStream = messagesDataSource
                .observeMessage(uuid)
                .replay(1)
                .refCount()

            // Through replay(1).refCount(), this subscriber and the address subscriber below share
            // one upstream subscription to the data source. A late subscriber receives the latest
            // model at once, and the upstream is dropped when both are disposed.
            itemStream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (stateRelay.value!!.messageItemModel != model) {
                        // Equal models are not re-pushed, because every relay emission rebuilds
                        // the field list and re-runs the camera subscription.
                        stateRelay.value?.let {
                            stateRelay.accept(it.copy(messageItemModel = model))
                        } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                    }

                    // Moves the highlighted message point with each new model; a model without a
                    // point falls back to GeoPoint2d(0.0, 0.0).
                    mapMessagePoints.setFilter(
                        MapMessagePoints.Filter.ShowSelectedMessageLocation(
                            model.point?.toGeoPoint2d() ?: GeoPoint2d(0.0, 0.0)
                        )
                    )
                }
                .let(disposables::add)

            // switchMap drops the address query for the previous model whenever a new model
            // arrives, so the addresses always belong to the latest model's threadUuid.
            itemStream
                .switchMap { messagesDataSource.getAddressModelsForThread(it.threadUuid).toObservable() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { addresses ->
                    if (stateRelay.value!!.addresses != addresses) {
                        stateRelay.value?.let {
                            stateRelay.accept(it.copy(addresses = addresses))
                        } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                    }
                }
                .let(disposables::add)
        } else {
            // Reached only for deep links, because onCreate sets messageUuid for every other case.
            // The model is built once from the navigation args and gets no live updates.
            args.toMessageItemModel().let {
                stateRelay.value?.let { state ->
                    stateRelay.accept(state.copy(messageItemModel = it))
                } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")

                // Same point filter as the live path, fed from the args-built model.
                mapMessagePoints.setFilter(
                    MapMessagePoints.Filter.ShowSelectedMessageLocation(
                        it?.point?.toGeoPoint2d()
                            ?: GeoPoint2d(0.0, 0.0)
                    )
                )
            }
        }

        // Each unit-setting subscription writes into the relay only when the value differs from
        // the stored one. The list subscription waits until this setting, the coordinate format
        // and the datum are all non-null.
        userSettings
            .measuresObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { distanceSystem ->
                if (stateRelay.value!!.distanceSystem != distanceSystem) {
                    stateRelay.value?.let {
                        stateRelay.accept(
                            it.copy(
                                distanceSystem = distanceSystem
                            )
                        )
                    } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                }
            }
            .let {
                disposables.add(it)
            }

        // Coordinate format used by the field builder. It follows the same change-only update rule
        // as the distance system above.
        userSettings
            .coordinateFormatObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { coordinateFormat ->
                if (stateRelay.value!!.coordinateFormat != coordinateFormat) {
                    stateRelay.value?.let {
                        stateRelay.accept(
                            it.copy(
                                coordinateFormat = coordinateFormat
                            )
                        )
                    } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                }
            }
            .let {
                disposables.add(it)
            }

        // The datum is converted with toGeoDatum before the comparison, so the check is made
        // against the same type that is stored in the state.
        userSettings
            .datumObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { datum ->
                if (stateRelay.value!!.geoDatum != datum.toGeoDatum()) {
                    stateRelay.value?.let {
                        stateRelay.accept(
                            it.copy(
                                geoDatum = datum.toGeoDatum()
                            )
                        )
                    } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                }
            }
            .let {
                disposables.add(it)
            }

        // the camera can only be positioned once the map view has a size
        Observable.combineLatest(
            stateRelay.filter { it.messageItemModel != null },
            views.map.layoutChanges()
                .filter { views.map.width > 0 && views.map.height > 0 },
            BiFunction { state: MessageDetailsState, _: Unit -> state }
        )
            .subscribe(
                { state ->
                    if (state.messageItemModel?.point == null) {
                        // A message without a position hides the map instead of placing a camera.
                        views.map.setVisible(false)
                    } else {
                        views.map.setVisible(true)

                        // Builds the camera around the message position. combineLatest re-runs
                        // this on each state emission and on each layout change after both have
                        // emitted once.
                        val cam = mapCameraFactory.getTile(
                            state.messageItemModel!!.point!!.toGeoPoint2d(),
                            12
                        )

                        // Applies the camera to the map view; its view-lifecycle observer is
                        // registered in onViewCreated.
                        mapController.setProjection(cam)

                        // Remembered for the map click, which opens the full map here, and for the
                        // map-settings region in onViewCreated. Both do nothing while this is
                        // still null.
                        currentMapPosition = cam
                    }
                },
                {
                    Logger2.error(it)
                }
            )
            .let {
                disposables.add(it)
            }

        // Resolves a display name for the device that produced the message. distinctUntilChanged
        // re-runs the lookup only when the unit id changes or the device list emits. Optional
        // carries "no value" because RxJava 2 streams cannot emit null.
        Observable.combineLatest(
            deviceRecordsManager.combinedDeviceModelsList,
            stateRelay
                .map { Optional.ofNullable(it.messageItemModel?.deviceUnitId?.toUnitId()) }
                .distinctUntilChanged(),
            BiFunction { devices: List<CombinedExploreDeviceDatabaseRecords>, deviceUnitId: Optional<UnitId> ->
                val record = devices.firstOrNull { it.exploreRegistered.unitId == deviceUnitId.orElse(null) }
                // Name precedence: the registered nickname, then the first connect entry's
                // displayName, then the paired product name. For example, with a null nickname and
                // an empty connect list, the paired productDisplayName is used. With no matching
                // record, deviceFriendlyName becomes null.
                Optional.ofNullable(
                    record?.let {
                        it.exploreRegistered.nickname
                            ?: it.connect.firstOrNull()?.displayName
                            ?: it.paired?.productDisplayName
                    }
                )
            }
        )
            .subscribe(
                { deviceName ->
                    stateRelay.value?.let {
                        // Written without an equality check. That re-emits the relay, which the
                        // distinctUntilChanged above absorbs, so the lookup does not run again.
                        stateRelay.accept(it.copy(deviceFriendlyName = deviceName.orElse(null)))
                    } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                },
                {
                    Logger2.error(it)
                }
            )
            .let { disposables.add(it) }

        // Rebuilds the whole field list on every state change, and whenever any compatible
        // navigation device appears or the last one disappears.
        Observable.combineLatest(
            stateRelay,
            navigationCapableDevicesHelper
                .compatibleDevicesListStream
                .map { models -> models.isNotEmpty() },
            BiFunction { a: MessageDetailsState, canNavigate: Boolean -> a to canNavigate }
        )
            .filter { (state, _) ->
                state.distanceSystem != null && state.coordinateFormat != null && state.geoDatum != null
            }
            .map { (state, canNavigate) ->
                val (addresses, model, distanceSystem, coordinateFormat, datum, deviceName) = state
                // A builder call appends its fields to items in call order, so the order of the
                // add calls below sets the on-screen order.
                val config = detailsConfig
                val items = ArrayList<DataFieldAdapterModel>()
                val builder = DataFieldItemBuilder(
                    config.context,
                    config.resources,
                    config.coordinateFormatter,
                    config.elevationFormatter,
                    config.speedFormatter,
                    config.distanceFormatter,
                    config.bearingFormatter,
                    config.dateFormatter,
                    config.collectionFormatter,
                    config.durationFormatter,
                    config.addressListTextHelper,
                    config.assetTrackingStringFormatter,
                    null,
                    coordinateFormat,
                    datum?.toDatum(),
                    distanceSystem,
                    true,
                    items
                )
                // The navigate button appears only when the message has a position and at least
                // one compatible device exists.
                if (model?.point != null && canNavigate) {
                    builder.addActionButtons(DataFieldModelData.ActionButtonData.ActionButtonType.NAVIGATE)
                }
                // Addresses stay unset until the thread query returns, and deep links never set
                // them, so the address rows are skipped in those cases. For example, category 0
                // with addresses loaded calls addTo and passes args.isEmergencyMessage.
                if (state.addresses != null) {
                    // Category 1 (incoming, as the thread list draws it) adds the sender, and 0
                    // (outgoing) the recipients. Any other value adds no addresses.
                    when (model?.category) {
                        1 -> builder.addFromAddress(addresses)
                        0 -> builder.addTo(args.isEmergencyMessage, addresses)
                    }
                }
                // The received date takes precedence; the creation date is used only when no
                // received date is set.
                builder.addTimes(model?.receivedDate ?: model?.creationDate)
                builder.addDevice(deviceName)
                builder.addCoordinateDisplay(model?.point?.toGeoPoint2d())
                builder.addSpeed(model?.speed?.let(ParcelableQuantityConverter::toQuantity), SpeedFormatter.SpeedDecimalFormat.OneDecimal)
                builder.addElevation(model?.elevation?.let(ParcelableQuantityConverter::toQuantity))
                // Passes the preset id along with the contents, so the builder can render either
                // one.
                builder.addMessage(model?.contents, model?.presetId)

                // forwarding and deleting are not offered for deep-linked messages
                val menuItems = listOf(DetailsItem.FORWARD to true, DetailsItem.DELETE to true)
                    .takeUnless { isFromDeepLink } ?: emptyList()

                // The map-settings button is shown only when the message has a position, which
                // matches when the map itself is shown.
                DetailsFieldsAndItems(items, menuItems, model?.point != null)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { content ->
                listAdapter.submitList(content.dataFieldList)
                // Only the menu items in detailsItemList are shown, so deep-linked screens get an
                // empty list and no forward or delete actions.
                views.toolbar.applyVisibility(content.detailsItemList)
                views.mapsButton.setVisible(content.isMapButtonVisible)
            }
            .let { disposables.add(it) }

        toolbarHelper
            .events
            .subscribe { item ->
                when (item) {
                    DetailsItem.FORWARD -> {
                        // No model yet means nothing to forward, so the click is ignored.
                        val model = stateRelay.value!!.messageItemModel ?: return@subscribe
                        // Null or empty contents fall back to the preset text. For example, empty
                        // contents with presetId 3 gives the preset format string filled with 3.
                        // With neither present, the new message opens with null text.
                        val text = model.contents.takeUnless { it.isNullOrEmpty() }
                            ?: model.presetId?.let {
                                resources.getString(
                                    R.string.label_preset_message_default_content_format,
                                    it.toInt()
                                )
                            }
                        createNavigationHelper().navigateToDirections(
                            MessageDetailsNavDirections.toNewMessage(text)
                        )
                    }
                    DetailsItem.DELETE -> {
                        // Opens the confirmation dialog under childFragmentManager, so it shares
                        // the fragment's lifecycle.
                        DeleteMessageDialog.newInstance()
                            .show(childFragmentManager, "DELETE_MESSAGE_TAG")
                    }
                    else -> {}
                }
            }
            .let { disposables.add(it) }

        listAdapter
            .buttonClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { click ->
                when (click) {
                    DetailsFieldListAdapter.ButtonClick.NAVIGATE -> {
                        // Reads the position from the latest state at click time. A message
                        // without a point makes the click a no-op.
                        stateRelay.value!!.messageItemModel?.point?.let {
                            navigationMasterFragmentViewModel.handleNavigationButtonClick(
                                NavigationItem.FixedPosition(it),
                                NavigationStarterSource.DetailsPage
                            )
                        }
                    }
                    else -> {}
                }
            }
            .let { disposables.add(it) }
    }

    /**
     * Main dispatcher plus the SupervisorJob, so launched blocks run on the UI thread and can show
     * toasts and navigate.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Holds every subscription made in onResume; cleared in onPause.
     */
    private val disposables = CompositeDisposable()

    /**
     * View binding for the details layout, resolved through viewBindingDelegate.
     */
    private val views: DetailsActivityBinding by viewBindingDelegate(
        DetailsActivityBinding::bind
    )

    /**
     * Persists the combined state that onCreate restores. A recreated screen therefore shows the
     * last model, addresses and settings before the live streams emit again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(
            MESSAGE_DETAILS_STATE_KEY,
            stateRelay.value
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Sizes the map area before the map overlay is attached below.
        views.applyMapHeight(resources)

        // Created per view, and registered below as a view-lifecycle observer together with the
        // map observers.
        navigationStartActionHandler = NavigationStartActionHandler(
            this,
            viewLifecycleOwner,
            navigationMasterFragmentViewModel,
            NavigationStarterSource.DetailsPage
        )

        val lifecycle = viewLifecycleOwner.lifecycle
        // Registering on the view lifecycle rather than the fragment's ties the map, lines and
        // annotations to the view's lifetime, so they follow view recreation.
        lifecycle.addObserver(
            mapOverlay.createLifecycleObserver(
                views.map,
                mapController
            )
        )
        lifecycle.addObserver(mapLineObserver)
        lifecycle.addObserver(mapAnnotationObserver)
        lifecycle.addObserver(navigationStartActionHandler)

        // Opens the full map at the last camera center and scale. Before a camera has been placed,
        // the click is ignored.
        views.map.setOnClickListener {
            val position = currentMapPosition ?: return@setOnClickListener
            MapFragment.openMap(
                requireActivity(),
                MapViewArguments(position.mapCenter.toParcelable(), position.scale)
            )
        }

        toolbarHelper.setupMenu(views.toolbar)
        views.toolbar.title = getString(R.string.button_title_details)
        views.toolbar.setNavigationOnClickListener {
            // The toolbar's navigation icon sends a back press to the host activity.
            activity?.onBackPressed()
        }

        views.mapsButton.setOnClickListener {
            // Pushes the maps-settings page state into the shared view model. Navigation then
            // follows from the tooltip observer below.
            sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
        }

        // Set here, before onResume, which submits lists to it and subscribes to its button
        // clicks.
        listAdapter = DetailsFieldListAdapter.create(
            views.fields,
            2,
            false
        )

        // Navigates to map settings with the current visible region. It waits until a camera
        // exists and the layer state is non-null.
        sharedMapSettingsViewModel.getToolTipState().observe(
            viewLifecycleOwner
        ) { layerAndLayoutState ->
            val region = currentMapPosition?.visibleRect
            if (region != null &&
                layerAndLayoutState != null
            ) {
                createNavigationHelper().navigateToDirections(
                    MessageDetailsNavDirections.toMapSettings(
                        mbr = GeoPointConverter.toParcelableGeoRect(region),
                        state = layerAndLayoutState
                    )
                )
            }
        }
    }

    /**
     * Tells the map host which configuration to use for this screen.
     */
    override val mapViewConfiguration: MapViewConfiguration =
        MapViewConfiguration.MessageDetails

    /**
     * Read-only exposure of isFromDeepLink.
     */
    val isDeepLinkFlag: Boolean
        get() = isFromDeepLink

    /**
     * Ends the host activity, not just this fragment.
     */
    fun finishScreen() {
        activity?.finish()
    }

    /**
     * Single source of screen state. Every writer copies the current value and accepts the copy,
     * and every reader expects a value to be present after onCreate.
     */
    private val stateRelay: BehaviorRelay<MessageDetailsState> = BehaviorRelay.create()

    /**
     * Runs the delete in the main-thread coroutine scope. A failed delete shows an error toast,
     * and the screen pops the back stack whether or not it succeeded.
     */
    fun deleteMessageConfirmed() {
        launch {
            val success = messagesDataSource.deleteMessage(
                messageUuid ?: UUID.randomUUID()
            )
            if (!success) {
                Toast.makeText(
                    requireContext(),
                    R.string.message_delete_message_error,
                    Toast.LENGTH_SHORT
                ).show()
            }

            createNavigationHelper().popBackStack()
        }
    }

    /**
     * Sets up the toolbar menu in onViewCreated and emits its item clicks, which onResume
     * subscribes to.
     */
    private val toolbarHelper = DetailsMenuController()

    /**
     * Navigation arguments: a uuid for stored messages, or an inline model for deep links.
     */
    val args: MessageDetailsFragmentArgs by navArgs()

    val isFromDeepLink: Boolean by lazy {
        // Lazy because args are only readable once the fragment has its arguments. The presence of
        // model alone marks a deep link.
        args.model != null
    }

    companion object {
        /**
         * Builds a display model from deep-link arguments and returns null when the args carry no
         * model. Both ids are fresh random UUIDs and the category is 0. The timestamp is passed to
         * Date, which reads it as milliseconds. Speed and elevation become parcelable quantities
         * only when present.
         */
        fun MessageDetailsFragmentArgs.toMessageItemModel(): MessageItemModel? {
            val details = model ?: return null
            return MessageItemModel(
                UUID.randomUUID(),
                UUID.randomUUID(),
                0,
                Date(details.timestamp),
                null,
                null,
                UnitId.unitIdFromLong(details.unitId).toParcelableUnitId(),
                details.content,
                null,
                GeoPoint2d(details.latitude, details.longitude).toParcelable(),
                details.speed?.let {
                    ParcelableQuantityConverter.toParcelable(Speed(it.toDouble() * 1.0))
                },
                details.elevation?.let {
                    ParcelableQuantityConverter.toParcelable(Distance(it.toDouble() * 1.0))
                },
                null,
                false,
                null
            )
        }

        /**
         * Bundle key used for both saving and restoring the state.
         */
        private const val MESSAGE_DETAILS_STATE_KEY = "MESSAGE_DETAILS_STATE"
    }

    /**
     * Scoped to the activity, so the map settings pages share this instance. The factory reads
     * mapController, which must be set before first access.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsFactory.createFactory(mapController)
    }

    /**
     * Activity-scoped, shared with the navigation start handler created in onViewCreated.
     */
    private val navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel by activityViewModels {
        navigationViewModelFactory.createFactory()
    }

    /**
     * Source of the distance system, coordinate format and datum streams subscribed in onResume.
     */
    lateinit var userSettings: UnitPreferences

    lateinit var speedFormatter: SpeedFormatter

    lateinit var deviceSettings: ElevationFormatter

    lateinit var deviceSettingsHelper: CoordinateFormatter

    lateinit var unitsPreferences: ExternalNavigationController

    lateinit var mapController: MapProjectionController

    lateinit var mapAnnotationObserver: MapAnnotationObserver

    lateinit var mapLineObserver: MapLineObserver

    lateinit var mapLines: MapLines

    lateinit var mapMessagePoints: MapMessagePoints

    /**
     * Builds the camera placed on the map for a message position.
     */
    lateinit var mapCameraFactory: TileSource

    lateinit var mapOverlay: MapHostLifecycleFactory

    /**
     * Supplies the context, resources and formatters passed to each DataFieldItemBuilder.
     */
    lateinit var detailsConfig: DetailsFormatters

    /**
     * Null until the first camera is placed; it guards the map click and the map-settings
     * navigation.
     */
    private var currentMapPosition: MapViewport? = null

    internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory

    lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory

    /**
     * Its compatible-device stream decides whether the navigate button is added.
     */
    lateinit var navigationCapableDevicesHelper: NavigationCapableDevicesHelper

    /**
     * Set in onCreate only for non-deep-link screens; it selects the live path in onResume.
     */
    private var messageUuid: UUID? = null

    private lateinit var navigationStartActionHandler: NavigationStartActionHandler

    private lateinit var listAdapter: DetailsFieldListAdapter

    /**
     * Supplies the device lists searched for the message's unit id.
     */
    lateinit var deviceRecordsManager: CombinedExploreDeviceDatabaseRecordsManager

    /**
     * Live message and address streams, plus the delete call.
     */
    lateinit var messagesDataSource: MessagesDataSource

    lateinit var messagesDao: MessagesDao
}
