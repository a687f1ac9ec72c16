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
import com.garmin.mapengine.MapController
import com.jakewharton.rxrelay2.BehaviorRelay
import app.device.UnitId
import deviceid.parse
import devices.toParcelableUnitId
import devices.toUnitId
import devicesettings.DeviceSettings
import devicesettings.DeviceSettingsHelper
import geomath.GeoPoint2d
import geomath.MapCamera
import geomath.MapCameraFactory
import geomath.toDatum
import geomath.toGeoDatum
import geomath.toGeoPoint
import geomath.toLength
import geomath.toMapZoom
import geomath.toParcelableLength
import geomath.toParcelablePoint
import geomath.toParcelableRegion
import geomath.toParcelableSpeed
import geomath.toSpeed
import geomath.zeroGeoPoint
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
import quantity.Length
import quantity.Speed
import ui.details.DataFieldModelData
import ui.details.DetailsConfig
import ui.details.DetailsContent
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsItem
import ui.details.DetailsListBuilder
import ui.details.DetailsToolbarHelper
import ui.details.setUpDetailsLayout
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.map.MapAnnotationObserver
import ui.map.MapFragment
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapMessagePoints
import ui.map.MapScreen
import ui.map.MapSettingsRepository
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.download.MapDownloadHost
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsSharedViewModelFactory
import ui.messages.MessagesDataSource
import ui.messages.models.MessageItemModel
import ui.messages.newmessage.NewMessageFragmentArgs
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.navigator
import ui.setVisible
import ui.stringformat.SpeedFormatter
import ui.viewBinding
import unitspreferences.UnitsPreferences
import usersettings.UserSettings

class MessageDetailsFragment : BaseFragment(R.layout.details_activity), MapScreen,
    CoroutineScope, MapDownloadHost {

    private val job = SupervisorJob()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deep-linked screens never parse messageId, so messageUuid stays null and onResume builds
        // the model from the args instead. UUID.fromString throws IllegalArgumentException on a
        // malformed id.
        if (!isFromDeepLink) {
            messageUuid = UUID.fromString(args.messageId)
        }

        // The relay must hold a value before onResume, because every subscriber there dereferences
        // stateRelay.value with !!. A restored bundle is expected to carry the state written in
        // onSaveInstanceState; otherwise the screen starts with all six fields null.
        savedInstanceState?.run {
            stateRelay.accept(getParcelable(MESSAGE_DETAILS_STATE_KEY)!!)
        } ?: run {
            stateRelay.accept(MessageDetailsState(null, null, null, null, null, null))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job also cancels a delete coroutine still running from
        // deleteMessageConfirmed.
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose() keeps the CompositeDisposable reusable, since onResume
        // adds every subscription again.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        val uuid = messageUuid
        // A stored message is observed live from the data source; its map points follow the
        // message id.
        if (uuid != null) {
            // shared between the message and attachment subscriptions
            val itemStream = messagesDataSource
                .observeMessage(uuid)
                .replay(1)
                .refCount()

            itemStream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { model ->
                    if (stateRelay.value!!.messageItemModel != model) {
                        stateRelay.value?.let {
                            stateRelay.accept(it.copy(messageItemModel = model))
                        } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                    }

                    mapMessagePoints.setSource(
                        MapMessagePoints.Source.MessageId(model.id)
                    )
                }
                .let(disposables::add)

            itemStream
                .b0 { messagesDataSource.observeAttachments(it.id) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { attachments ->
                    if (stateRelay.value!!.imageInformation != attachments) {
                        stateRelay.value?.let {
                            stateRelay.accept(it.copy(imageInformation = attachments))
                        } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                    }
                }
                .let(disposables::add)
        } else {
            // Deep-link path: the model is built once from the navigation args and is not
            // observed.
            args.toMessageItemModel().let {
                stateRelay.value?.let { state ->
                    stateRelay.accept(state.copy(messageItemModel = it))
                } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")

                // Without a model or location, the map points fall back to the zero point. The map
                // view itself is hidden further down when there is no location.
                mapMessagePoints.setSource(
                    MapMessagePoints.Source.Position(
                        it?.location?.toGeoPoint()
                            ?: zeroGeoPoint()
                    )
                )
            }
        }

        userSettings
            .observeDistanceSystem()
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

        userSettings
            .observeCoordinateFormat()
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

        userSettings
            .observeDatum()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { datum ->
                if (stateRelay.value!!.datum != datum.toGeoDatum()) {
                    stateRelay.value?.let {
                        stateRelay.accept(
                            it.copy(
                                datum = datum.toGeoDatum()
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
            ge.d_2.d(views.map)
                .s1 { views.map.width > 0 && views.map.height > 0 },
            BiFunction { state: MessageDetailsState, _: Unit -> state }
        )
            .subscribe(
                { state ->
                    if (state.messageItemModel?.location == null) {
                        // Without a location there is nothing to centre on, and currentMapPosition
                        // keeps its last value, or null before any camera was placed.
                        views.map.setVisible(false)
                    } else {
                        views.map.setVisible(true)

                        // Zoom level 12 is centred on the message location.
                        val cam = mapCameraFactory.create(
                            state.messageItemModel!!.location!!.toGeoPoint(),
                            12
                        )

                        mapController.moveTo(cam)

                        // Kept so map clicks and the map settings page can reuse the same position
                        // and region.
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

        // The unit id is wrapped in Optional because RxJava 2 streams cannot emit null.
        Observable.combineLatest(
            deviceRecordsManager.observeDeviceRecords(),
            stateRelay
                .map { Optional.ofNullable(it.messageItemModel?.unitId?.toUnitId()) }
                .H(),
            BiFunction { devices, deviceUnitId ->
                val record = devices.firstOrNull { it.device.unitId == deviceUnitId.orElse(null) }
                // Name fallback order is the device's own name, then the first shared device info
                // name, then the product display name. With no matching record the result is empty
                // and the state's deviceName becomes null.
                Optional.ofNullable(
                    record?.let {
                        it.device.name
                            ?: it.sharedDeviceInfos.firstOrNull()?.name
                            ?: it.productInfo?.productDisplayName
                    }
                )
            }
        )
            .subscribe(
                { deviceName ->
                    stateRelay.value?.let {
                        stateRelay.accept(it.copy(deviceName = deviceName.orElse(null)))
                    } ?: Logger2.unexpected("Unexpectedly null BehaviorRelay")
                },
                {
                    Logger2.error(it)
                }
            )
            .let { disposables.add(it) }

        // Recombined on every state change and whenever the set of navigation capable devices
        // changes.
        Observable.combineLatest(
            stateRelay,
            navigationCapableDevicesHelper
                .observeNavigationCapableDevices()
                .map { models -> models.isNotEmpty() },
            BiFunction { a: MessageDetailsState, canNavigate: Boolean -> a to canNavigate }
        )
            .filter { (state, _) ->
                state.distanceSystem != null && state.coordinateFormat != null && state.datum != null
            }
            .map { (state, canNavigate) ->
                val (images, model, distanceSystem, coordinateFormat, datum, deviceName) = state
                val config = detailsConfig
                val items = ArrayList<DataFieldModelData>()
                val builder = DetailsListBuilder(
                    config.coordinateFormatter,
                    config.distanceFormatter,
                    config.elevationFormatter,
                    config.speedFormatter,
                    config.timeFormatter,
                    config.dateFormatter,
                    config.bearingFormatter,
                    config.durationFormatter,
                    config.areaFormatter,
                    config.temperatureFormatter,
                    config.accuracyFormatter,
                    config.batteryFormatter,
                    null,
                    coordinateFormat,
                    datum?.toDatum(),
                    distanceSystem,
                    true,
                    items
                )
                // Navigate is offered only when the message has a location and at least one
                // navigation capable device exists.
                if (model?.location != null && canNavigate) {
                    builder.addActionButton(DataFieldModelData.ActionButtonData.ActionButtonType.NAVIGATE)
                }
                if (state.imageInformation != null) {
                    // Direction 0 adds received images under the conversation name, and 1 adds
                    // sent images. Any other value adds no images.
                    when (model?.direction) {
                        0 -> builder.addReceivedImages(args.conversationName, images)
                        1 -> builder.addSentImages(images)
                    }
                }
                // The delivery date is preferred over the message date when both exist.
                builder.addDate(model?.deliveryDate ?: model?.date)
                builder.addDeviceName(deviceName)
                builder.addLocation(model?.location?.toGeoPoint())
                builder.addSpeed(model?.speed?.toSpeed(), SpeedFormatter.SpeedDecimalFormat.OneDecimal)
                builder.addElevation(model?.elevation?.toLength())
                builder.addMessage(model?.text, model?.presetNumber)

                // forwarding and deleting are not offered for deep-linked messages
                val menuItems = listOf(DetailsItem.FORWARD to true, DetailsItem.DELETE to true)
                    .takeUnless { isFromDeepLink } ?: emptyList()

                // The maps button is shown only when there is a location to show.
                DetailsContent(items, menuItems, model?.location != null)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { content ->
                listAdapter.submitList(content.items)
                DetailsToolbarHelper.setMenuItems(views.toolbar, content.menuItems)
                views.mapsButton.setVisible(content.showMapButton)
            }
            .let { disposables.add(it) }

        toolbarHelper
            .itemClicks()
            .subscribe { item ->
                when (item) {
                    DetailsItem.FORWARD -> {
                        // Nothing to forward until a model has been loaded.
                        val model = stateRelay.value!!.messageItemModel ?: return@subscribe
                        // An empty or null text falls back to the formatted preset number. If both
                        // are missing, the new message starts with null text.
                        val text = model.text.takeUnless { it.isNullOrEmpty() }
                            ?: model.presetNumber?.let {
                                resources.getString(
                                    R.string.label_preset_message_default_content_format,
                                    it.toInt()
                                )
                            }
                        navigator().navigate(
                            MessageDetailsFragmentDirections.actionToNewMessage(),
                            NewMessageFragmentArgs(text, args.conversationId).toBundle()
                        )
                    }
                    DetailsItem.DELETE -> {
                        DeleteMessageDialogFragment.newInstance()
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
                        // A click without a location is ignored.
                        stateRelay.value!!.messageItemModel?.location?.let {
                            navigationMasterFragmentViewModel.startNavigation(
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

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val disposables = CompositeDisposable()

    private val views: DetailsActivityBinding by viewBinding(
        DetailsActivityBinding::bind
    )

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, so the last model and settings survive recreation.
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

        views.setUpDetailsLayout(resources)

        // Created here rather than in a property because it needs viewLifecycleOwner, which only
        // exists once the view does.
        navigationStartActionHandler = NavigationStartActionHandler(
            this,
            viewLifecycleOwner,
            navigationMasterFragmentViewModel,
            NavigationStarterSource.DetailsPage
        )

        // These observers follow the view lifecycle, so they are bound again each time the view is
        // recreated.
        val lifecycle = viewLifecycleOwner.lifecycle
        lifecycle.addObserver(
            mapSettingsRepository.bindMapView(
                views.map,
                mapController
            )
        )
        lifecycle.addObserver(mapLineObserver)
        lifecycle.addObserver(mapAnnotationObserver)
        lifecycle.addObserver(navigationStartActionHandler)

        views.map.setOnClickListener {
            // Clicks are ignored until a camera has been placed.
            val position = currentMapPosition ?: return@setOnClickListener
            MapFragment.start(
                requireActivity(),
                MapViewArguments(position.center.toParcelablePoint(), position.toMapZoom())
            )
        }

        toolbarHelper.setUp(views.toolbar)
        views.toolbar.title = getString(R.string.button_title_details)
        views.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        views.mapsButton.setOnClickListener {
            sharedMapSettingsViewModel.openPage(MapSettingsPageState.MapsSettings())
        }

        listAdapter = DetailsFieldListAdapter.create(
            views.fields,
            2,
            false
        )

        // Navigates only once a camera region is known and a page has been requested. A null page
        // state does nothing.
        sharedMapSettingsViewModel.pageState.observe(
            viewLifecycleOwner
        ) { layerAndLayoutState ->
            val region = currentMapPosition?.region
            if (region != null &&
                layerAndLayoutState != null
            ) {
                navigator().navigate(
                    MessageDetailsFragmentDirections.actionToMapSettings(
                        mapPositionArguments = region.toParcelableRegion(),
                        startingLayoutPage = layerAndLayoutState
                    )
                )
            }
        }
    }

    override val mapViewConfiguration: MapViewConfiguration =
        MapViewConfiguration.MessageDetails

    override val isDeepLinkFlag: Boolean
        get() = isFromDeepLink

    override fun finishScreen() {
        activity?.finish()
    }

    private val stateRelay: BehaviorRelay<MessageDetailsState> = BehaviorRelay.create()

    fun deleteMessageConfirmed() {
        // Runs on the main dispatcher under job, so the toast and popBackStack happen on the main
        // thread. The screen is closed whether or not the delete succeeded.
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

            navigator().popBackStack()
        }
    }

    private val toolbarHelper = DetailsToolbarHelper()

    val args: MessageDetailsFragmentArgs by navArgs()

    val isFromDeepLink: Boolean by lazy {
        // Lazy because args are only readable once the fragment has its arguments. The presence of
        // messageDetails alone marks a deep link.
        args.messageDetails != null
    }

    companion object {
        /**
         * Returns null when there are no deep-link details. The ids are fresh random UUIDs on
         * every call, so models built from the same args differ by id.
         */
        fun MessageDetailsFragmentArgs.toMessageItemModel(): MessageItemModel? {
            val details = messageDetails ?: return null
            return MessageItemModel(
                UUID.randomUUID(),
                UUID.randomUUID(),
                0,
                Date(details.timestamp),
                null,
                null,
                UnitId.parse(details.unitId).toParcelableUnitId(),
                details.text,
                null,
                GeoPoint2d(details.latitude, details.longitude).toParcelablePoint(),
                details.speed?.let {
                    Speed(it.toDouble() * 1.0).toParcelableSpeed()
                },
                details.altitude?.let {
                    Length(it.toDouble() * 1.0).toParcelableLength()
                },
                null,
                false,
                null
            )
        }

        private const val MESSAGE_DETAILS_STATE_KEY = "MESSAGE_DETAILS_STATE"
    }

    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsFactory.create(mapController)
    }

    private val navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel by activityViewModels {
        navigationViewModelFactory.create()
    }

    lateinit var userSettings: UserSettings

    lateinit var speedFormatter: SpeedFormatter

    lateinit var deviceSettings: DeviceSettings

    lateinit var deviceSettingsHelper: DeviceSettingsHelper

    lateinit var unitsPreferences: UnitsPreferences

    lateinit var mapController: MapController

    lateinit var mapAnnotationObserver: MapAnnotationObserver

    lateinit var mapLineObserver: MapLineObserver

    lateinit var mapLines: MapLines

    lateinit var mapMessagePoints: MapMessagePoints

    lateinit var mapCameraFactory: MapCameraFactory

    lateinit var mapSettingsRepository: MapSettingsRepository

    lateinit var detailsConfig: DetailsConfig

    /**
     * Null until the first camera move in onResume.
     */
    private var currentMapPosition: MapCamera? = null

    lateinit var mapSettingsFactory: MapSettingsSharedViewModelFactory

    lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory

    lateinit var navigationCapableDevicesHelper: NavigationCapableDevicesHelper

    /**
     * Null for deep-linked messages; onResume branches on this.
     */
    private var messageUuid: UUID? = null

    private lateinit var navigationStartActionHandler: NavigationStartActionHandler

    private lateinit var listAdapter: DetailsFieldListAdapter

    lateinit var deviceRecordsManager: CombinedExploreDeviceDatabaseRecordsManager

    lateinit var messagesDataSource: MessagesDataSource

    lateinit var messagesDao: MessagesDao
}
