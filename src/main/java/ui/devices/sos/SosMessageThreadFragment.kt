/*
 * Shows the emergency message thread for one device unit, in either active or history mode as
 * chosen by the isHistory navigation argument. onViewCreated reads the unit id, builds the adapter
 * and toolbar, and must run before onResume, which reads those lateinit fields. onResume builds
 * the Rx subscriptions into one CompositeDisposable, and onPause clears them, so they live only
 * while the fragment is resumed. Sends and requests run as coroutines on the fragment's own
 * main-thread scope, which is cancelled in onDestroy. When the session state disagrees with the
 * current mode, the fragment navigates to itself with the flag flipped.
 */
package ui.devices.sos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.TooltipCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SosMessageThreadFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream

import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdUnsignedValue

import devices.ExploreDeviceFeaturesDataSource
import devices.SosSessionModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.asFlow
import timber.log.Timber
import devices.messages.MessengerIntegrationService
import devices.toParcelableUnitId

import base.BaseFragment

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import ui.createNavigationHelper
import ui.devices.DeviceStatus
import ui.devices.bindSosStatus
import ui.messages.MessageViewStateStore
import ui.messages.MessagesDataSource
import ui.messages.models.MessageAction
import ui.messages.models.MessagesSharedViewModel
import ui.messages.models.MessagesSharedViewModelFactory
import ui.messages.models.ThreadItemModel
import ui.messages.presets.QuickTextsBottomSheetFragment
import ui.messages.thread.MessageThreadAdapter
import ui.setVisibleOrElse
import ui.stringformat.DateFormatter
import ui.util.CancelSosDialogFragment
import ui.util.CancelSosDialogFragment.SosCancelListener

import java.util.Optional
import java.util.UUID

import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope so every bare launch call runs on the main dispatcher under job, and
 * SosCancelListener so the cancel dialog can report a confirmation back here.
 */
class SosMessageThreadFragment : BaseFragment(), CoroutineScope,
    SosCancelListener {

    /**
     * Set from the navigation argument in onViewCreated and possibly replaced by the delegation
     * listener; the streams built in onResume read it once when they are built, so they keep the
     * old unit until the next resume.
     */
    private lateinit var unitId: UnitId
    /**
     * This is a getter, so it reads job on each access, which is why declaring job below it works.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * A SupervisorJob keeps one failing coroutine from cancelling the others; cancelling it in
     * onDestroy ends all of them.
     */
    private val job = SupervisorJob()

    /**
     * Non-null only between onCreateView and onDestroyView, which the !! accesses below rely on.
     */
    private var binding: SosMessageThreadFragmentBinding? = null
    /**
     * Cleared in onPause rather than disposed, so the same container can take new subscriptions on
     * the next onResume.
     */
    private val disposables = CompositeDisposable()
    private val navArgs by navArgs<SosMessageThreadFragmentArgs>()

    /**
     * Scoped to this fragment and built by the injected factory, so it must not be touched before
     * injection has happened.
     */
    private val sharedViewModel by viewModels<MessagesSharedViewModel> {
        sharedViewModelFactory
    }

    @Inject
    lateinit var sharedViewModelFactory: MessagesSharedViewModelFactory

    @Inject
    lateinit var messengerService: MessengerIntegrationService

    @Inject
    lateinit var messagesDataSource: MessagesDataSource

    private lateinit var messageAdapter: MessageThreadAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var threadModel: ThreadItemModel
    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var deviceManager: ExploreDeviceManager

    @Inject
    lateinit var uiEventSink: MessageViewStateStore

    /**
     * Rebuilds the UnitId from its unsigned value before sending the cancel request.
     */
    override fun onSosCancelled() {
        val selectedUnitId = UnitId.unitIdFromLong(unitId.unitIdUnsignedValue())
        sendSosCancelRequest(selectedUnitId)
    }
    /**
     * Runs on the fragment scope, not the view scope, so the request survives onPause and is
     * cancelled only in onDestroy.
     */
    private fun sendSosCancelRequest(unitId: UnitId) {
        launch {
            messagesDataSource.sendCancelEmergencyMessagingRequest(unitId)
        }
    }

    private fun showCancelSosDialog() {
        val dialog = CancelSosDialogFragment.newInstance()
        dialog.show(childFragmentManager, CANCEL_SOS_DIALOG_FRAGMENT_TAG )
    }

    /**
     * Kept so that a new call can cancel the previous collector first; otherwise each resume would
     * add another one.
     */
    private var delegationStatusJob: Job? = null

    private fun addListenerForDelegationStatus() {
        delegationStatusJob?.cancel()
        // launchWhenStarted on the view lifecycle suspends collection while the view is stopped
        // and cancels it when the view is destroyed.
        delegationStatusJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            messengerService.getUnitIdsObservable().asFlow()
                .collect { disconnectedUnitIds ->
                    if (!disconnectedUnitIds.contains(unitId))
                        // The emitted set holds unit ids that are no longer available; sets
                        // without this unit leave the state unchanged.
                        return@collect
                    // Switch to the default messaging device when this unit is no longer available
                    val device = messagesDataSource.getCurrentDevice()
                    val deviceUnitId = device?.unitId

                    // With no current device, unitId keeps its value and nothing else changes.
                    if (deviceUnitId  != null) {
                        unitId = deviceUnitId
                        sharedViewModel.setSelectedUnit(deviceUnitId)
                    }
                }
        }
    }

    /**
     * Asks for the maximum message size of the current unit and passes the result, converted to
     * Int, to the shared view model as the preset index; it is called each time the unit reports
     * being connected.
     */
    private fun checkForMaxMessageSize() {
        launch {
            val selectedUnitId = UnitId.unitIdFromLong(unitId.unitIdUnsignedValue())
            messagesDataSource.getMaxMessageSize(selectedUnitId, true,null, null, null).let {
                sharedViewModel.setPresetIndex(it.toInt())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Applying the theme through a wrapped inflater limits it to this fragment's views, so
        // history threads get the inactive style.
        val themeId = if (navArgs.isHistory)
            R.style.SosTheme_Inactive
        else
            R.style.SosTheme

        val wrappedContext = ContextThemeWrapper(inflater.context, themeId)

        val wrappedInflater = inflater.cloneInContext(wrappedContext)
        binding = SosMessageThreadFragmentBinding.inflate(wrappedInflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy();
        // Cancels job, which stops any send, cancel or notification coroutine still running.
        coroutineContext.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before dropping the binding keeps the RecyclerView from holding
        // the adapter after the view is gone.
        binding!!.messages.adapter = null
        binding = null
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
        // When the fragment leaves the foreground, the store is switched back to Visible so it no
        // longer reports this thread.
        uiEventSink.setState(MessageViewStateStore.ViewState.Visible)
    }

    override fun onResume() {
        super.onResume()

        val deviceObservable = deviceManager.connectedStream(unitId)
        val availabilityObservable = deviceFeaturesDataSource.getInreachActiveObservable(unitId)
        val mailboxCheckObservable = deviceFeaturesDataSource.getMailboxCheckObservable(unitId)


        // combineLatest emits only after all three sources have emitted once, and an empty
        // Optional becomes a null activation flag. replay(1).refCount() shares one upstream
        // subscription between the banner subscriber and the mailbox button subscriber and gives
        // the latest status to whichever subscribes second.
        val deviceStatusObservable =
            Observable.combineLatest(
                deviceObservable,
                availabilityObservable,
                mailboxCheckObservable
            ) { isConnected: Boolean, inreachActivated: java.util.Optional<Boolean>, isMailboxCheckInProgress: Boolean ->
                DeviceStatus(isConnected, inreachActivated.orElse(null), isMailboxCheckInProgress)
            }
                .distinctUntilChanged()
                .replay(1).refCount()

        // Picks the first session whose unit matches. A list with no match is filtered out, so the
        // previous session stays in effect. startWith supplies a session with a null status so the
        // combined stream can render before real data arrives.
        val sosSessionsObservable =
            deviceFeaturesDataSource.createMessagingStateStream()
                .map { sessions ->  Optional.ofNullable(sessions.firstOrNull { it.deviceUnitId == unitId })}
                .filter { it.isPresent  }
                .map { it.get() }
                .startWith(SosSessionModel(unitId, null))
                .distinctUntilChanged()

        // Looks up the emergency thread; if the holder has no thread, the empty stream completes
        // and nothing is shown. Otherwise each thread update is diffed off the main thread,
        // applied on the main thread, and then followed by a message fetch on io that drives the
        // status notification.
        disposables.add(

            messagesDataSource.getEmergencyMessageThread(UnitId.unitIdFromLong(unitId.unitIdUnsignedValue()))
                .flatMapObservable { holder -> holder.thread?.let { messagesDataSource.getMessageThread(it.uuid) } ?: Observable.empty() }
                .distinctUntilChanged()
                .doOnNext {
                    // sendMessage and getThreadMessages both read this field, so they always use
                    // the most recently received thread.
                    threadModel = it.thread
                    uiEventSink.setState(MessageViewStateStore.ViewState.Thread(it.thread))
                }
                .map {
                    // The diff is computed on the io scheduler against the adapter's current
                    // items; only applying it happens on the main thread.
                    Pair(it.messages,
                        messageAdapter.calculateDiff(it.messages))
                }
                .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Keep the list pinned to the bottom if the last item was visible before the update
                    val scrollToBottom = layoutManager.findLastVisibleItemPosition() ==
                            messageAdapter.getLastIndex()
                    // For example, with last visible position 9 equal to the last index 9 and an
                    // update to 12 items, the list scrolls to position 11; if the user had
                    // scrolled up, it stays put.
                    val items = it.first
                    val diff = it
                        .second

                    messageAdapter.updateItems(items, diff)

                    if (scrollToBottom) {
                        binding!!.messages.scrollToPosition(items.size - 1)
                    }
                }
                .observeOn(Schedulers.io())
                .flatMapSingle {
                    // Runs once per applied update, reading the uuid that doOnNext stored above.
                    messagesDataSource.getThreadMessages(threadModel.uuid)
                }
                .subscribe({ messages ->
                    launch {
                        // Launched on the fragment scope, so a notification in progress continues
                        // after onPause.
                        messagesDataSource.sendMessageStatusNotification(messages)
                    }
                }, {
                    // An error ends this subscription until the next onResume rebuilds it.
                    Timber.e(it)
                })
        )

        disposables.add(
            deviceManager.connectedStream(unitId)
                .filter { it }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // Only true emissions get here, so every reconnect of the unit re-queries the
                    // maximum size.
                    checkForMaxMessageSize()

                }
        )

        disposables.add(
            Observable.combineLatest(deviceStatusObservable, sosSessionsObservable) { deviceStatus: DeviceStatus, sosSession: SosSessionModel -> deviceStatus to sosSession }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (deviceStatus, sosSession) ->
                    binding!!.deviceStatusBanner.bindSosStatus(
                        deviceStatus,
                        sosSession.status,
                    )
                    // The cancel action and the message entry are shown only while the session is
                    // active and connected.
                    val cancelItem = binding!!.toolbar.menu.findItem(R.id.menuItemCancelSos)
                    cancelItem?.isVisible = sosSession.isActiveAndConnected()

                    val entryFragment = childFragmentManager.findFragmentByTag("messageEntry")
                    entryFragment?.view?.let { messageView ->
                        messageView.setVisibleOrElse(sosSession.isActiveAndConnected())
                    }

                    // A stopped session in active mode reopens this screen as history, and an
                    // active session seen from history reopens it as active; in every other case
                    // the screen stays as it is.
                    if (sosSession.isStoppedSession() && !navArgs.isHistory) {
                        val navHelper = this.createNavigationHelper()
                        navHelper.navigateToDirections(
                            SosMessageThreadFragmentDirections.actionSosMessageThreadToSosMessageThread(
                                unitId.unitIdUnsignedValue(),
                                true,
                            )
                        )
                    } else if (sosSession.hasActiveSession() && navArgs.isHistory) {
                        val navHelper = this.createNavigationHelper()
                        navHelper.navigateToDirections(
                            SosMessageThreadFragmentDirections.actionSosMessageThreadToSosMessageThread(
                                unitId.unitIdUnsignedValue(),
                                false,
                            )
                        )
                    }

                }, {
                    Timber.e(it)
                })

        )

        // Message sending and the mailbox button exist only in active mode.
        if (!navArgs.isHistory) {

            disposables.add(
                sharedViewModel.events
                    .subscribe({
                        if (it is MessageAction.SendNewMessage) {
                            val newMessageModel = it.model
                            launch {
                                // Sends to the thread uuid held at this moment in threadModel,
                                // with the unit id rebuilt from its unsigned value.
                                messagesDataSource.sendMessage(
                                    threadModel.uuid,
                                    newMessageModel.messageContent,
                                    newMessageModel.creationDate,
                                    newMessageModel.locationInfo,
                                    UnitId.unitIdFromLong(unitId.unitIdUnsignedValue())
                                )
                            }
                        } else if (it is MessageAction.Empty) {
                            // An Empty action opens the quick-texts sheet; the tag lookup on the
                            // parent manager keeps repeated events from stacking a second sheet.
                            val fragmentTag = "QuickTextsFragmentTag"
                            val quickTextsSheet =
                                parentFragmentManager.findFragmentByTag(fragmentTag)
                            if (quickTextsSheet == null) {
                                QuickTextsBottomSheetFragment().apply {
                                    setTargetFragment(
                                        this@SosMessageThreadFragment,
                                        101
                                    )
                                }.show(parentFragmentManager, fragmentTag)
                            }
                        }
                    }, {
                        Timber.e(it)
                    })
            )

            disposables.add(
            deviceStatusObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    val item = binding!!.toolbar.menu.findItem(R.id.mailboxCheck)
                    item?.apply {
                        // Enabled only while connected, with the activation flag exactly true
                        // (null counts as off) and no mailbox check running.
                        actionView?.isEnabled =  status.isConnected  && status.isInreachActivated == true &&
                                !status.isMailboxCheckInProgress

                        // The button spins while a check runs on a connected unit; any other
                        // status stops the animation.
                        if (status.isConnected && status.isMailboxCheckInProgress) {
                            val rotateAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_image)
                            actionView?.startAnimation(rotateAnim)
                        } else {
                            actionView?.clearAnimation()
                        }
                    }
                }
            )
        }
        // Restarted on every resume; the call cancels the collector from the previous resume
        // first.
        addListenerForDelegationStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unitId = UnitId.unitIdFromLong(navArgs.deviceUnitId)
        // Gives threadModel a value with a random uuid and the emergency flag before the thread
        // stream delivers the real thread.
        threadModel = ThreadItemModel(UUID.randomUUID(), unitId.toParcelableUnitId(), isEmergency = true)
        messageAdapter = MessageThreadAdapter(resources, dateFormatter).also {
            it.onClickMessage = { message ->
                this.createNavigationHelper()
                    .navigateToDirections(
                        SosMessageThreadFragmentDirections.actionSosMessageThreadToMessageDetails(
                            message.uuid.toString(),
                            isEmergencyMessage = true,
                        )
                    )
            }
        }

        // The cast requires the layout to give the RecyclerView a LinearLayoutManager, or it
        // throws here.
        layoutManager = binding!!.messages.layoutManager as LinearLayoutManager

        binding!!.messages.adapter = messageAdapter
        binding!!.toolbar.title = getString(if (navArgs.isHistory) R.string.label_sos_history else R.string.label_sos)
        binding!!.toolbar.setNavigationOnClickListener {
            this.createNavigationHelper()
                .popBackStack()
        }
        // The menu must be inflated before the mailbox and cancel items below can be found.
        binding!!.toolbar.inflateMenu(R.menu.sos_message_thread_menu)

        if (!navArgs.isHistory) {
            val mailboxCheckAction = binding!!.toolbar.menu.findItem(R.id.mailboxCheck)
            mailboxCheckAction?.apply {
                isVisible = true
                setActionView(R.layout.toolbar_refresh_button)
                actionView?.setOnClickListener {
                    // A tap calls clearMessages for the unit, and the mailbox check in progress
                    // flag then drives the spinner.
                    launch { deviceFeaturesDataSource.clearMessages(unitId) }
                }
                actionView?.let { TooltipCompat.setTooltipText(it, title) }
            }
        }

        // Returns true for every item, so each click counts as handled even when it is not the
        // cancel item.
        binding!!.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menuItemCancelSos) {
                showCancelSosDialog()
            }
            true
        }

        // History mode hides the entry view here; in active mode the session subscription sets its
        // visibility.
        if (navArgs.isHistory) {
            val messageEntry = childFragmentManager.findFragmentByTag("messageEntry")
            messageEntry?.view?.setVisibleOrElse(false)
        }

        // Selects the unit, sets busy to true and marks the shared view model as loaded.
        with(sharedViewModel) {
            setSelectedUnit(unitId)
            setBusy(true)
            markLoaded()
        }
    }

    companion object {
        /**
         * Also used as the tag under which the cancel dialog is shown in the child fragment
         * manager.
         */
        private const val CANCEL_SOS_DIALOG_FRAGMENT_TAG = "CANCEL_SOS_DIALOG_FRAGMENT_TAG"
    }
}
