/*
 * Shows the live tracking screen for the one device whose unit id arrives as a navigation
 * argument. In onResume, six streams are combined into a LiveTrackFragmentState, and each state is
 * drawn on the main thread into the status banner, the start/stop button, the interval spinner and
 * the two share buttons. The subscription is cleared in onPause, so the screen only updates while
 * resumed. User actions go to InReachTrackingDelegate through coroutines: starting, choosing an
 * interval, and stopping via the dialog's onStopTracking callback. These run on a
 * Main-plus-SupervisorJob scope that is cancelled in onDestroy.
 */
package ui.devices.livetrack

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import app.tracking.TrackedDevice
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.LivetrackFragmentBinding
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.devicedefs.smart.StartTrackingResponseStatus
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingState

import devices.ExploreDeviceFeaturesDataSource
import devices.SosSessionModel
import devices.toParcelableUnitId

import base.BaseFragment

import app.device.UnitId
import app.device.unitIdFromLong
import app.model.ValueWrapper

import java.util.Optional

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ui.accountdetails.MapShareInfoModel
import ui.accountdetails.MapShareStore
import ui.accountdetails.WebMapShareWorker
import ui.createNavigationHelper
import ui.devices.DeviceStatus
import ui.devices.ExploreAccountService
import ui.devices.bindTrackingStatus
import ui.devices.setBannerBackground
import ui.feedback.FeedbackTriggersRepository
import ui.feedback.FeedbackTriggersRepository.Trigger
import ui.help.HelpActivity
import ui.help.HelpPageType
import ui.setVisibleOrElse
import ui.util.ErrorMessageDialogFragment
import ui.util.MapShareBroadcastReceiver
import ui.viewBindingDelegate

/**
 * This fragment displays a number of practical controls and UI widgets for configuring,
 * controlling, and sharing the device's Live Tracking settings.
 */
class LiveTrackFragment :
    BaseFragment(R.layout.livetrack_fragment),
    CoroutineScope,
    StopTrackingDialogFragment.StopTrackingListener {

    companion object {
        private const val GENERIC_ERROR_OCCURRED_DIALOG_FRAGMENT_TAG = "GENERIC_ERROR_OCCURRED_DIALOG_FRAGMENT_TAG"
    }

    /**
     * With a SupervisorJob, a failure in one launched coroutine does not cancel the others.
     * Because the job is cancelled in onDestroy, any launch after that point never runs.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    @Inject
    lateinit var deviceManager: ExploreDeviceManager

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var mapShareStore: MapShareStore

    @Inject
    lateinit var feedbackTriggersRepository: FeedbackTriggersRepository

    @Inject
    lateinit var webMapShareScheduler: WebMapShareWorker.WebMapShareScheduler

    @Inject
    lateinit var inReachTrackingDelegate: InReachTrackingDelegate

    @Inject
    lateinit var exploreAccountService: ExploreAccountService

    @Inject
    lateinit var movingIntervalAdapter: MovingIntervalAdapter

    @Inject
    lateinit var capabilityDao: CapabilityDao

    private val views by viewBindingDelegate(LivetrackFragmentBinding::bind)
    /**
     * The disposables are cleared, not disposed, in onPause, so the same container can take the
     * new subscription added on the next onResume.
     */
    private val disposables = CompositeDisposable()

    private val args by navArgs<LiveTrackFragmentArgs>()

    /**
     * Converts the long navigation argument afresh on every call. It is called from several
     * places, including inside the combine function and click handlers.
     */
    fun getUnitId(): UnitId = UnitId.unitIdFromLong(args.deviceUnitId)

    /**
     * The same mapping builds the spinner items and looks up the selected interval's position, so
     * both sides use the same item form.
     */
    fun MovingInterval.toAdapterModel(): MovingIntervalAdapter.Item = when (this) {
        is MovingInterval.IntervalInSeconds -> MovingIntervalAdapter.Item.TrackingInterval(value)
        is MovingInterval.MovingIntervalOff -> MovingIntervalAdapter.Item.OffItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Work is enqueued only on first creation, not when the fragment is recreated from saved
        // state.
        if (savedInstanceState == null) {
            webMapShareScheduler.enqueueWork()
        }
    }

    override fun onDestroyView() {
        // The adapter is an injected field that lives as long as the fragment, not the view.
        // Detaching it and the listener stops spinner callbacks from reaching a destroyed binding.
        views.intervalSelector.onItemSelectedListener = null
        views.intervalSelector.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancel()
    }

    override fun onPause() {
        // Clearing stops state delivery before the fragment leaves the resumed state.
        disposables.clear()
        super.onPause()
    }

    /**
     * Sets up the observables that make up the primary state of the screen. These are combined
     * from multiple sources - particularly [InReachTrackingDelegate], [ExploreDeviceManager], and
     * [ExploreDeviceFeaturesDataSource].
     */
    override fun onResume() {
        super.onResume()

        val deviceUnitId = getUnitId()

        val liveTrackModelStream = inReachTrackingDelegate.getTrackingFlow(deviceUnitId)

        val isDeviceConnectedStream = deviceManager.connectedStream(deviceUnitId)

        val isDeviceInreachCapableStream = deviceFeaturesDataSource.getInreachActiveObservable(deviceUnitId)

        // Keeps only the session whose unit id matches this device. It is wrapped in Optional
        // because RxJava streams cannot emit null, and distinctUntilChanged drops repeats of the
        // same value.
        val messagingStateStream = deviceFeaturesDataSource.createMessagingStateStream()
            .map<Optional<SosSessionModel>> { models ->
                Optional.ofNullable(
                    models.firstOrNull { it.deviceUnitId == deviceUnitId }
                )
            }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())

        val mapShareDataStream = mapShareStore.observeMapShareInfo()

        // Unit ids of guest devices. Map sharing is offered only when this device is not among
        // them.
        val guestDevicesUnitIds = exploreAccountService.allGuestDevicesObservable
            .map { devices -> devices.map(TrackedDevice::unitId) }

        // combineLatest emits nothing until every one of the six sources has emitted at least
        // once. After that, it emits whenever any source changes.
        val observable: Observable<LiveTrackFragmentState> = Observable.combineLatest(
            /* source1 = */ liveTrackModelStream,
            /* source2 = */ isDeviceConnectedStream,
            /* source3 = */ isDeviceInreachCapableStream,
            /* source4 = */ messagingStateStream,
            /* source5 = */ mapShareDataStream,
            /* source6 = */ guestDevicesUnitIds,
            /* combineFunction = */
            {
                    liveTrackModel: InReachTrackingState,
                    isDeviceConnected: Boolean,
                    isDeviceInreachCapable: Optional<Boolean>,
                    messagingSessionModelOptional: Optional<SosSessionModel>,
                    mapShareInfoModel: MapShareInfoModel,
                    guestDevicesUnitIds: List<UnitId>,
                    ->
                val parcelableUnitId = getUnitId().toParcelableUnitId()

                val messagingSessionModel = messagingSessionModelOptional.orElse(null)

                // An active messaging session forces Emergency. Otherwise a pending state wins
                // over the confirmed one, so a request shows at once instead of waiting for the
                // device.
                val overrideTrackingState = when {
                    messagingSessionModel?.hasActiveSession() == true -> TrackingState.Emergency
                    else -> liveTrackModel.pendingTrackingState ?: liveTrackModel.trackingState
                }

                val isInreachActivated = isDeviceInreachCapable.orElse(null)
                // For example, an active map share with this device in the guest list gives false,
                // and the share group is hidden.
                val mapShareAvailable = mapShareInfoModel.isActive() &&
                    guestDevicesUnitIds.contains(getUnitId()).not()

                val mapShareUrl = mapShareInfoModel.mapShareUrl

                // Values that do not convert are dropped. compareValues orders false before true,
                // so Off items come first, and the stable sort keeps the delegate's order among
                // seconds values. For example, [60s, Off, 300s] becomes [Off, 60s, 300s]. A null
                // list stays null.
                val availableMovingIntervals = liveTrackModel.legalMovingIntervals
                    ?.mapNotNull { it.toMovingInterval() }
                    ?.sortedWith { o1, o2 ->
                        compareValues(
                            o1 is MovingInterval.IntervalInSeconds,
                            o2 is MovingInterval.IntervalInSeconds,
                        )
                    }

                // A pending interval is preferred over the confirmed one, for the same reason as
                // the tracking state.
                val selectedMovingInterval = liveTrackModel.pendingMovingInterval?.toMovingInterval()
                    ?: liveTrackModel.movingInterval?.toMovingInterval()

                // Any pending value means a request is in flight. applyState disables the controls
                // while this is true.
                val isEmittingState = liveTrackModel.pendingMovingInterval != null ||
                    liveTrackModel.pendingTrackingState != null

                LiveTrackFragmentState(
                    deviceUnitId = parcelableUnitId,
                    trackingState = overrideTrackingState,
                    isDeviceConnected = isDeviceConnected,
                    isInreachActivated = isInreachActivated,
                    isMapShareAvailable = mapShareAvailable,
                    mapShareUrl = mapShareUrl,
                    availableMovingIntervals = availableMovingIntervals,
                    selectedMovingInterval = selectedMovingInterval,
                    sendingMessageToDevice = isEmittingState,
                )
            },
        )

        // A new listener is created on each resume. It sends an interval only for items that map
        // to a value.
        val selectedItemEvents = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                movingIntervalAdapter.getItem(position)
                    .let {
                        // The header item, or any other item, maps to null, so nothing is sent
                        // for it. UInt conversion of a negative seconds value wraps.
                        when (it) {
                            is MovingIntervalAdapter.Item.TrackingInterval ->
                                ValueWrapper.UIntValue(
                                    value = it.seconds.toUInt(),
                                )
                            is MovingIntervalAdapter.Item.OffItem -> ValueWrapper.NoneValue
                            else -> null
                        }
                    }?.let {
                        // Runs on the fragment's main scope, so it is cancelled if the fragment is
                        // destroyed.
                        launch {
                            inReachTrackingDelegate.onTrackingUpdate(getUnitId(), it)
                        }
                    }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // Assembly is subscribed on the io scheduler, while rendering is moved to the main thread
        // because it touches views.
        disposables.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state ->
                        views.apply {
                            applyShareGroup(this, state.isMapShareAvailable)
                            applyState(state)

                            // The listener is detached while items and selection are replaced, so
                            // these updates are made without it attached. It is reattached
                            // afterwards.
                            intervalSelector.onItemSelectedListener = null
                            // With no legal intervals, the spinner shows only the header item,
                            // which the listener ignores.
                            val availableMovingIntervals = state.availableMovingIntervals?.map {
                                it.toAdapterModel()
                            } ?: listOf(MovingIntervalAdapter.Item.HeaderItem)

                            movingIntervalAdapter.items = availableMovingIntervals

                            // Selection is set only when there is a selected interval and the
                            // adapter finds a position for it. Otherwise the spinner keeps
                            // whatever position it has.
                            state.selectedMovingInterval
                                ?.toAdapterModel()
                                ?.let(movingIntervalAdapter::findPosition)
                                ?.let(intervalSelector::setSelection)

                            intervalSelector.onItemSelectedListener = selectedItemEvents

                            val mapShareUrl = state.mapShareUrl
                            // A null URL passes null, which removes any earlier click handler from
                            // the button.
                            shareAndroid.setOnClickListener(
                                mapShareUrl?.let { shareAndroidClickListener(it) },
                            )

                            shareInreach.setOnClickListener(
                                mapShareUrl?.let { shareInreachClickListener(it) },
                            )
                        }
                    },
                    { Timber.e(it) },
                ),
        )
    }

    /**
     * Reverse of the wrapper conversion. Any other wrapper type yields null, which mapNotNull
     * drops or which leaves the selection empty. A UInt above Int.MAX_VALUE turns negative in
     * toInt.
     */
    fun ValueWrapper.toMovingInterval(): MovingInterval? = when (this) {
        is ValueWrapper.NoneValue -> MovingInterval.MovingIntervalOff
        is ValueWrapper.UIntValue -> MovingInterval.IntervalInSeconds(value.toInt())
        else -> null
    }

    /**
     * Binds the [LiveTrackFragmentState.isMapShareAvailable] to the share button
     * group visibility. The button group can only appear if there's available map share instances.
     */
    private fun applyShareGroup(binding: LivetrackFragmentBinding, isVisible: Boolean) {
        // Group visibility is pushed to the referenced views through updatePreLayout, but only
        // when the root is a ConstraintLayout.
        binding.shareLiveTrackGroup.setVisibleOrElse(isVisible)
        binding.root.run {
            if (this is ConstraintLayout) {
                binding.shareLiveTrackGroup.updatePreLayout(this)
            }
        }
    }

    /**
     * Called by the stop dialog through its target fragment. The feedback trigger is recorded
     * before the stop request is sent.
     */
    override fun onStopTracking() {
        launch {
            feedbackTriggersRepository.onTrigger(Trigger.StopTracking)
            inReachTrackingDelegate.stopTracking(getUnitId())
        }
    }

    /**
     * Applies the given state to the tracking status banner, the primary action button and
     * the interval selector.
     */
    private fun applyState(state: LiveTrackFragmentState) {
        val trackingState = state.trackingState
        // This name holds the connection flag from the state, not a capability check. It feeds
        // both the enable rule and the banner below.
        val isDeviceInreachCapable = state.isDeviceConnected
        val isInreachActivated = state.isInreachActivated
        // A null activation counts as not activated. Controls stay off while a request is pending
        // or during an emergency.
        val areControlsEnabled = isInreachActivated == true &&
            isDeviceInreachCapable &&
            !state.sendingMessageToDevice &&
            trackingState != TrackingState.Emergency

        views.liveTrackStatus.bindTrackingStatus(
            /* status = */ DeviceStatus(isDeviceInreachCapable, isInreachActivated),
            /* trackingState = */ trackingState,
        )

        // Unlike the enable rule, only an explicit false activation triggers the result background
        // here. A null activation does not.
        views.liveTrackStatus.setBannerBackground(
            /* isResultBackground = */ isDeviceInreachCapable.not() ||
                isInreachActivated == false ||
                trackingState == TrackingState.Emergency,
        )

        // Off binds start and Normal binds the stop dialog. Emergency removes the handler but
        // keeps the play icon. Any other state leaves the previous handler and icon in place.
        when (trackingState) {
            TrackingState.Off -> {
                views.primaryActionButton.setOnClickListener {
                    launch {
                        feedbackTriggersRepository.onTrigger(Trigger.StartTracking)
                        val status = inReachTrackingDelegate.onTrackingEnabled(this@LiveTrackFragment.getUnitId())

                        // The error dialog is shown only for an interval that is off. The tag
                        // lookup keeps repeated taps from stacking copies.
                        if (
                            status == StartTrackingResponseStatus.MovingIntervalIsOff &&
                            parentFragmentManager.findFragmentByTag(GENERIC_ERROR_OCCURRED_DIALOG_FRAGMENT_TAG) == null
                        ) {
                            ErrorMessageDialogFragment.newInstance(R.string.alert_message_tracking_interval_off).show(
                                parentFragmentManager,
                                GENERIC_ERROR_OCCURRED_DIALOG_FRAGMENT_TAG,
                            )
                        }
                    }
                }

                views.primaryActionButton.setImageResource(R.drawable.ic_play_arrow_white_72dp)
            }
            TrackingState.Normal -> {
                views.primaryActionButton.setOnClickListener {
                    showStopTrackingDialog()
                }

                views.primaryActionButton.setImageResource(R.drawable.ic_stop_white_72dp)
            }
            TrackingState.Emergency -> {
                views.primaryActionButton.setOnClickListener(null)
                views.primaryActionButton.setImageResource(R.drawable.ic_play_arrow_white_72dp)
            }
            else -> Unit
        }

        // Enablement is set after the handlers, so the button may still hold a handler while
        // disabled.
        views.primaryActionButton.isEnabled = areControlsEnabled
        views.intervalSelector.isEnabled = areControlsEnabled
    }

    private fun shareAndroidClickListener(mapShareUrl: String) =
        View.OnClickListener {
            // The shared text is the message body followed by a space and the URL.
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    requireContext().getString(R.string.map_share_message_body) + " " + mapShareUrl,
                )
                type = "text/plain"
            }

            // The broadcast's IntentSender is given to createChooser, which sends it to
            // MapShareBroadcastReceiver when a target is picked. Request code 0 with
            // FLAG_UPDATE_CURRENT means every tap reuses the same PendingIntent.
            val broadcast = PendingIntent.getBroadcast(
                requireContext(),
                0,
                Intent(requireContext(), MapShareBroadcastReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

            startActivity(
                Intent.createChooser(
                    sendIntent,
                    resources.getString(R.string.title_map_share),
                    broadcast.intentSender,
                ),
            )
        }

    private fun shareInreachClickListener(mapShareUrl: String) =
        View.OnClickListener {
            // This scope belongs to the view lifecycle, so the lookup is cancelled if the view
            // goes away. The DAO query runs on the IO dispatcher.
            viewLifecycleOwner.lifecycleScope.launch {
                val supportedFeatures = withContext(Dispatchers.IO) {
                    capabilityDao.findByUnitId(unitId = getUnitId())
                }

                // A missing record or missing capabilities counts as unsupported.
                val isCasualMapshareSuffixSupported = supportedFeatures
                    ?.messagingCapabilities
                    ?.contains(MessagingCapability.CASUAL_MAPSHARE_SUFFIX) ?: false

                // When the device supports the suffix capability, the URL is left out of the
                // message. Otherwise it is appended after a space.
                val mapShareMessage = if (isCasualMapshareSuffixSupported) {
                    requireContext().getString(R.string.map_share_message_body)
                } else {
                    requireContext().getString(R.string.map_share_message_body) + " " + mapShareUrl
                }

                createNavigationHelper().navigateToDirections(
                    LiveTrackFragmentDirections.actionLiveTrackToNewMessage(
                        messageContent = mapShareMessage,
                        isForMapShare = true,
                    ),
                )
            }
        }

    /**
     * Shows the stop tracking confirmation dialog unless it is already shown.
     */
    fun showStopTrackingDialog() {
        // The tag check prevents a second dialog. setTargetFragment lets the dialog call
        // onStopTracking on this fragment.
        if (parentFragmentManager.findFragmentByTag("StopLiveTrackDialog") == null) {
            val dialog = StopTrackingDialogFragment()
            dialog.setTargetFragment(this, 0)
            dialog.show(parentFragmentManager, "StopLiveTrackDialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.titleToolbar.setNavigationOnClickListener {
            createNavigationHelper().navigateUp()
        }

        // Each hyphen gets a zero-width space after it, so the label can wrap at hyphens.
        views.shareInreach.text = resources.getString(
            R.string.label_share_using_inreach_message,
        ).replace(
            "-",
            "-\u200b",
        )

        views.intervalSelector.adapter = movingIntervalAdapter

        // The spinner stays disabled until the first state enables it through applyState.
        views.intervalSelector.isEnabled = false

        views.titleToolbar.inflateMenu(R.menu.generic_help_menu)
        // Returning true marks every menu click as handled, including items other than help.
        views.titleToolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menuItemHelp) {

                startActivity(HelpActivity.createIntent(requireActivity(), HelpPageType.LIVETRACK))
            }
            true
        }
    }
}
