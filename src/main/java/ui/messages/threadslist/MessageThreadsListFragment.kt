/*
 * Shows the list of message threads, lets the user select and delete threads in an edit mode, and
 * reflects the default messaging device's connection and mailbox-check status in a banner and the
 * toolbar. All screen state lives in one BehaviorRelay of MessageThreadsListState. It is seeded or
 * restored in onCreate and saved in onSaveInstanceState, and every click handler and stream writes
 * a modified copy back into it. The Rx subscriptions are built in onResume and cleared in onPause:
 * one merges thread items with SOS session data into the state, and another pushes each distinct
 * state into the adapter. Coroutines run on a Main scope backed by a SupervisorJob that is
 * cancelled in onDestroy, next to lifecycle-scoped flows that track delegated devices.
 */
package ui.messages.threadslist

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.widget.TooltipCompat
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.device.unitIdUnsignedValue
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MessageThreadsListFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.google.android.play.core.ktx.requestInstall
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.jakewharton.rxrelay2.BehaviorRelay
import devices.ExploreDeviceFeaturesDataSource
import devices.ParcelableUnitId
import devices.SosSessionModel
import devices.messages.MessengerIntegrationService
import devices.messages.startActivitySafely
import devices.toParcelableUnitId
import devices.toUnitId
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import logging.Logger
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import ui.collection.CheckboxIconProvider
import ui.createNavigationHelper
import ui.devices.DeviceStatus
import ui.devices.bindConnectionStatus
import ui.map.download.DownloadStateListener
import ui.messages.MessageViewStateStore
import ui.messages.MessagesDataSource
import ui.messages.SharedPrefsCleaner
import ui.messages.WebV1SyncServiceWorker
import ui.messages.models.MessageListItem
import ui.messages.models.isUnresolvedPreset
import ui.messages.newmessage.NewMessageFragmentArgs
import ui.setVisibleOrElse
import ui.tintCompoundDrawables
import ui.viewBindingDelegate
import util.MapFeatureSettings

/**
 * Acts as its own CoroutineScope, so plain launch calls run on the main thread under the
 * fragment's job; EasyPermissions delivers permission results back through the callbacks
 * implemented here.
 */
class MessageThreadsListFragment :
    BaseFragment(R.layout.message_threads_list_fragment),
    DownloadStateListener,
    CoroutineScope,
    EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Bundle key under which the whole relay state is saved in onSaveInstanceState and read
         * back in onCreate.
         */
        private const val MessageThreadListStateExtra = "MessageThreadListStateExtra"
    }

    /**
     * Binding resolved from the fragment's current view, so it is only valid between onViewCreated
     * and onDestroyView.
     */
    internal val views by viewBindingDelegate(MessageThreadsListFragmentBinding::bind)

    @Inject
    lateinit var messengerIntegrationService: MessengerIntegrationService

    @Inject
    lateinit var deviceSyncService: DeviceSyncService

    @Inject
    lateinit var exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var exploreDeviceManager: ExploreDeviceManager

    @Inject
    lateinit var messagesDataSource: MessagesDataSource

    @Inject
    lateinit var syncServiceWorkerFactory: WebV1SyncServiceWorker.WorkScheduler

    @Inject
    lateinit var analyticsTracker: MessageViewStateStore

    @Inject
    lateinit var messageNavigator: SharedPrefsCleaner

    @Inject
    lateinit var smartReplyFeature: MapFeatureSettings

    @Inject
    lateinit var adapter: MessageThreadsListAdapter

    /**
     * Emptied with clear rather than dispose in onPause, so the same container can take new
     * subscriptions on the next onResume.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the latest MessageThreadsListState; onCreate always seeds it, so later readers expect
     * a value to be present.
     */
    private val stateRelay = BehaviorRelay.create<MessageThreadsListState>()
    /**
     * Because this is a SupervisorJob, one failing child coroutine does not cancel the others
     * launched from this scope.
     */
    private val job: Job = SupervisorJob()
    /**
     * Dispatchers.Main plus the job, so launched work touches views safely and stops when
     * onDestroy cancels the job.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    /**
     * Read fresh from resources on each access; requestSmartReplyInstall uses it to look up
     * installed modules, and the install error log uses it as the message.
     */
    private val smartReplyTitle: String
        get() {
            return resources.getString(R.string.title_explore_smartreply)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // SmartReply is only requested for English locales
        val lang = LocaleListCompat.getDefault().toLanguageTags()

        // The check reads only the start of the whole tag list, so "en-US,fr-FR" passes while
        // "fr-FR,en-US" does not, even though English is present.
        if (lang.startsWith("en")) {
            lifecycleScope.launch {
                try {
                    // The beta-tester flag is read inside the try, so a failure while reading it
                    // is logged the same way as an install failure.
                    if (smartReplyFeature.isBetaTester) {
                        requestSmartReplyInstall()
                    }
                } catch (e: Throwable) {
                    Logger.e(e, "Failed to install SmartReply Feature")
                }
            }
        }

        // A saved state brings back the view type, the selection and the last thread list, so edit
        // mode survives recreation.
        val state = savedInstanceState?.getParcelable<MessageThreadsListState>(MessageThreadListStateExtra)
        if (state == null) {
            stateRelay.accept(
                MessageThreadsListState(
                    viewType = ViewType.View,
                    selectedItems = emptySet(),
                    selectableItems = emptySet(),
                    activeSosDevices = emptyList(),
                    threads = emptyList()
                )
            )
            // Sync work is enqueued only on a fresh start, not when the state is restored.
            syncServiceWorkerFactory.enqueueUnique()
        } else {
            stateRelay.accept(state)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marked Hidden again in onPause, so the store tracks exactly the resumed period.
        analyticsTracker.setState(MessageViewStateStore.ViewState.Visible)

        disposables.add(adapter.itemClicks().subscribe {
            val state = stateRelay.value!!
            val isSelectMode = state.viewType == ViewType.Edit
            when (it) {
                is MessageThreadsListAdapter.ItemAction.Click -> if (isSelectMode) {
                    if (it.item.selectable) {
                        toggleThreadSelection(it.item)
                    }
                } else {
                    val thread = it.item.thread
                    // The second argument is true when the thread's device has no active SOS
                    // session.
                    if (thread.isEmergency) {
                        createNavigationHelper().navigateToDirections(
                            MessageThreadsListDirections.actionMessagesToSosMessageThread(
                                thread.deviceUnitId.toUnitId().unitIdUnsignedValue(),
                                !state.activeSosDevices.contains(thread.deviceUnitId)
                            )
                        )
                    } else {
                        // The last argument is true only when the thread has exactly one address
                        // and that address is an unresolved preset; a thread with two addresses
                        // always passes false.
                        createNavigationHelper().navigateToDirections(
                            MessageThreadsListDirections.actionMessagesToMessageThread(
                                thread.uuid.toString(),
                                thread.deviceUnitId.toUnitId().unitIdUnsignedValue(),
                                it.item.addresses.singleOrNull()?.isUnresolvedPreset == true
                            )
                        )
                    }
                }
                is MessageThreadsListAdapter.ItemAction.LongClick -> if (!isSelectMode) {
                    // A long click outside edit mode selects the thread first and then switches to
                    // Edit, so edit mode opens with that thread already selected.
                    if (it.item.selectable) {
                        toggleThreadSelection(it.item)
                        val currentState = stateRelay.value
                        if (currentState != null) {
                            stateRelay.accept(currentState.copy(viewType = ViewType.Edit))
                        } else {
                            Logger.error("Unexpectedly null BehaviorRelay")
                        }
                    }
                }
            }
        })

        // Stale messages are purged each time the screen resumes.
        disposables.add(messagesDataSource.purgeStaleMessages().subscribe())

        // Updates the edit-mode header only when the selected set itself changes, not on every
        // state emission.
        disposables.add(stateRelay
            .map {
                it.selectedItems
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val selectableItems = stateRelay.value!!.selectableItems
                // The empty case is tested first. With selectable {a,b}: selected {} gives
                // unchecked, {a} gives indeterminate and {a,b} gives checked.
                val icon = when {
                    it.isEmpty() -> CheckboxIconProvider(requireContext()).uncheckedIcon
                    it.containsAll(selectableItems) -> CheckboxIconProvider(requireContext()).checkedIcon
                    else -> CheckboxIconProvider(requireContext()).indeterminateIcon
                }
                views.tristateCheckbox.setImageDrawable(icon)
                views.numSelectedTextView.text = getString(R.string.label_count_selected, it.size)
                views.deleteButton.isEnabled = it.isNotEmpty()
            }
        )

        disposables.add(stateRelay
            .map {
                it.viewType
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Reads viewType from the relay rather than from the emitted value; both describe
                // the same emission in this subscriber.
                val isSelectMode = stateRelay.value!!.viewType == ViewType.Edit
                val menuItemNewMessage = views.toolbar.menu.findItem(R.id.menuItemNewMessage)
                menuItemNewMessage?.isVisible = !isSelectMode
                views.toolbar.navigationIcon =
                    if (isSelectMode) {
                        requireContext().getDrawable(R.drawable.ic_arrow_back_white_24dp)
                    } else {
                        null
                    }
                // The back arrow leaves edit mode and drops the selection in a single state
                // update.
                views.toolbar.setNavigationOnClickListener {
                    val currentState = stateRelay.value
                    if (currentState != null) {
                        stateRelay.accept(currentState.copy(viewType = ViewType.View, selectedItems = emptySet()))
                    } else {
                        Logger.error("Unexpectedly null BehaviorRelay")
                    }
                }

                views.tristateCheckbox.setVisibleOrElse(isSelectMode)
                views.numSelectedTextView.setVisibleOrElse(isSelectMode)
                views.deleteButton.setVisibleOrElse(isSelectMode)

                // Leaving edit mode by any route, such as onDownloadUpdated, also clears the
                // selection. Because the view type does not change here, this subscriber does not
                // fire again.
                if (!isSelectMode) {
                    val currentState = stateRelay.value
                    if (currentState != null) {
                        stateRelay.accept(currentState.copy(selectedItems = emptySet()))
                    } else {
                        Logger.error("Unexpectedly null BehaviorRelay")
                    }
                }
            }
        )

        // Keeps activeSosDevices current from SOS sessions alone, even before any thread data
        // arrives.
        disposables.add(
            exploreDeviceFeaturesDataSource
                .createMessagingStateStream()
                .map { sessions ->
                    sessions.filter { it.hasActiveSession() }.map(SosSessionModel::deviceUnitId)
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val currentState = stateRelay.value
                        if (currentState != null) {
                            stateRelay.accept(
                                currentState.copy(
                                    activeSosDevices = it.map { unitId -> unitId.toParcelableUnitId() }
                                )
                            )
                        } else {
                            Logger.error("Unexpectedly null BehaviorRelay")
                        }
                    },
                    ::reportError
                )
        )

        // Thread items and SOS sessions are moved to the IO scheduler so the combining and mapping
        // below run off the main thread.
        val threadData = messagesDataSource.threadListItems.observeOn(Schedulers.io())

        val sosMessageData = exploreDeviceFeaturesDataSource
            .createMessagingStateStream()
            .distinctUntilChanged()
            .observeOn(Schedulers.io())

        // combineLatest emits only once both sources have produced a value, then again on every
        // change to either one.
        disposables.add(
            Observable
                .combineLatest(threadData, sosMessageData) { threadItems: List<MessageListItem.MessageThreadListItemModel>,
                                                 sosSessionModels: List<SosSessionModel> ->
                    // SOS threads of devices with an active session come first
                    val ids = sosSessionModels.filter { it.hasActiveSession() }.map { it.deviceUnitId }
                    // SOS thread items built for devices with active sessions are placed ahead of
                    // the regular threads.
                    val sosThreads = messagesDataSource.createSosThreadItems(ids, threadItems.map { it.thread })
                    val list = sosThreads + threadItems

                    // The selection is read from the relay at combine time, so items keep their
                    // selected flag when fresh data arrives.
                    val selectedItems = stateRelay.value?.selectedItems ?: emptySet()

                    // Each item takes the status of the first session for its device, or null. An
                    // emergency thread is not selectable while its device has an active session; a
                    // regular thread is always selectable.
                    val items = list.map { item ->
                        item.copy(
                            thread = item.thread.copy(
                                emergencySessionStatus = sosSessionModels
                                    .firstOrNull { session -> session.deviceUnitId == item.thread.deviceUnitId.toUnitId() }
                                    ?.status
                            ),
                            selectable = !item.thread.isEmergency || !ids.contains(item.thread.deviceUnitId.toUnitId()),
                            selected = selectedItems.contains(item.thread.uuid)
                        )
                    }

                    // Returns the active device ids with the items so the subscriber can store
                    // both in one state update.
                    items to ids
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val (items, activeSosDevices) = it

                    // With no items, the placeholder row is submitted directly. The state then
                    // holds an empty thread list, and the adapter subscriber skips updateState, so
                    // the placeholder stays visible.
                    if (items.isEmpty()) {
                        adapter.submitList(listOf(MessageListItem.Placeholder))
                    }

                    // selectableItems is rebuilt from the new items, which is the set the tristate
                    // checkbox compares against.
                    val currentState = stateRelay.value
                    if (currentState != null) {
                        stateRelay.accept(
                            currentState.copy(
                                selectableItems = items.filter { it.selectable }.map { it.thread.uuid }.toSet(),
                                activeSosDevices = activeSosDevices.map { it.toParcelableUnitId() },
                                threads = items
                            )
                        )
                    } else {
                        Logger.error("Unexpectedly null BehaviorRelay")
                    }
                }
        )

        // Passes each distinct state to the adapter on the main thread. distinctUntilChanged
        // relies on the state's equality, so repeated equal states cause no rebind.
        disposables.add(
            stateRelay
                .observeOn(Schedulers.io())
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val state = it

                        // An empty thread list is never passed to the adapter, which keeps the
                        // placeholder submitted above.
                        if (state.threads.isNotEmpty()) {
                            adapter.updateState(
                                items = it.threads,
                                selectedItems = it.selectedItems,
                                viewType = it.viewType,
                                activeSosDevices = it.activeSosDevices.map(ParcelableUnitId::toUnitId)
                            )
                        }
                    },
                    ::reportError
                )
        )

        // switchMap drops the previous device's streams whenever the default messaging device
        // changes.
        val deviceStatusObservable = messagesDataSource.defaultMessagingDevice
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .switchMap {
                // For a present device, status combines its connection, inReach activation and
                // mailbox-check progress into one DeviceStatus.
                if (it.isPresent) {
                    val unitId = it.get().unitId
                    Observable
                        .combineLatest(
                            exploreDeviceManager.connectedStream(unitId),
                            exploreDeviceFeaturesDataSource.getInreachActiveObservable(unitId),
                            exploreDeviceFeaturesDataSource.getMailboxCheckObservable(unitId)
                        ) { connected, inreachActive, mailboxCheckInProgress ->
                            DeviceStatus(
                                isConnected = connected,
                                isInreachActivated = inreachActive.isPresent,
                                isMailboxCheckInProgress = mailboxCheckInProgress
                            )
                        }
                } else {
                    // With no default device, a single disconnected status is emitted.
                    Observable.just(DeviceStatus(isConnected = false))
                }
            }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

        // Because of replay(1) with refCount, the banner and the toolbar subscriptions share one
        // upstream and a late subscriber gets the last status. The upstream ends when both are
        // cleared in onPause.
        disposables.add(
            deviceStatusObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status ->
                        views.deviceStatusBanner.bindConnectionStatus(status)
                    },
                    ::reportError
                )
        )

        // The mailbox-check action is enabled only when the device is connected, inReach is
        // activated and no check is running.
        disposables.add(
            deviceStatusObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status ->
                        views.toolbar
                            .menu
                            .findItem(R.id.mailboxCheck)
                            ?.let { item ->
                                item.actionView?.isEnabled = status.isConnected &&
                                    status.isInreachActivated == true &&
                                    status.isMailboxCheckInProgress.not()

                                // The refresh icon spins only while connected with a check in
                                // progress; any other status stops the animation.
                                if (status.isConnected && status.isMailboxCheckInProgress == true) {
                                    item.actionView?.startAnimation(
                                        AnimationUtils.loadAnimation(
                                            requireContext(),
                                            R.anim.rotate_image
                                        )
                                    )
                                } else {
                                    item.actionView?.clearAnimation()
                                }
                            }
                    },
                    ::reportError
                )
        )

    }

    /**
     * Adds the thread's uuid if it is missing and removes it if it is present; other state fields
     * are kept.
     */
    private fun toggleThreadSelection(item: MessageListItem.MessageThreadListItemModel) {
        val selectedItems = stateRelay.value!!.selectedItems
        val newItems =
            if (selectedItems.contains(item.thread.uuid)) {
                selectedItems - item.thread.uuid
            } else {
                selectedItems + item.thread.uuid
            }
        val currentState = stateRelay.value
        if (currentState != null) {
            stateRelay.accept(currentState.copy(selectedItems = newItems))
        } else {
            Logger.error("Unexpectedly null BehaviorRelay")
        }
    }

    /**
     * Every emission of delegated unit ids rebinds all rows. launchWhenStarted suspends collection
     * while the view lifecycle is below STARTED.
     */
    private fun addListenerForDelegatedDevices() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            messengerIntegrationService.getUnitIdsFlow().collect {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The delegated-device banner is shown when the unit id list is non-empty and hidden when it
     * is empty.
     */
    private fun addListenerForDeviceDelegatedBanner() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            messengerIntegrationService.getUnitIdsFlow()
                .map { unitIds -> unitIds.isEmpty() }
                .collect { hideDelegated ->
                    views.delegatedDeviceMessage.setVisibleOrElse(!hideDelegated)
                }
        }
    }

    /**
     * Clearing disposes every Rx subscription made in onResume, so none of them touch views while
     * paused.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
        analyticsTracker.setState(MessageViewStateStore.ViewState.Hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the context cancels the job and with it every coroutine launched from this
        // scope, such as a pending delete or a mailbox check.
        coroutineContext.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is an injected fragment field that outlives the view, so it is detached here
        // and the destroyed RecyclerView is released.
        views.messageThreads.adapter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the whole current state, including the selection and view type, for restoration in
        // onCreate.
        outState.putParcelable(MessageThreadListStateExtra, stateRelay.value)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The RecyclerView delays restoring its scroll position until the adapter has items.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        views.toolbar.inflateMenu(R.menu.message_threads_list_menu)

        views.toolbar
            .menu
            .findItem(R.id.mailboxCheck)
            ?.let { menuItem ->
                menuItem.setActionView(R.layout.toolbar_refresh_button)
                // Each click starts a new coroutine on the fragment scope, so it runs on the main
                // thread and is cancelled in onDestroy.
                menuItem.actionView?.setOnClickListener {
                    launch {
                        OnViewCreatedAction(this@MessageThreadsListFragment).invokeSuspend()
                    }
                }
                // A custom action view does not show the menu title, so it is attached as a
                // tooltip.
                menuItem.actionView?.let { TooltipCompat.setTooltipText(it, menuItem.title) }
            }

        views.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuItemNewMessage -> {
                    createNavigationHelper().navigateByIdWithArgs(
                        R.id.action_messages_to_newMessage,
                        NewMessageFragmentArgs().toBundle()
                    )
                }
                R.id.presetMessages -> {
                    createNavigationHelper().navigateToDirections(
                        MessageThreadsListDirections.actionMessagesToPresets()
                    )
                }
            }
            // Every menu click is reported as handled, including ids not matched above.
            true
        }

        views.messageThreads.adapter = adapter
        views.messageThreads.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        views.deleteButton.tintCompoundDrawables(pub.devrel.easypermissions.R.color.colorPrimary)
        views.deleteButton.setOnClickListener {
            deleteSelectedThreads()
        }
        // If every selectable thread is already selected, the selection is cleared; otherwise all
        // selectable ones are added. With selectable {a,b}, {a} becomes {a,b}, and {a,b} becomes
        // {}.
        views.tristateCheckbox.setOnClickListener {
            val selectableItems = stateRelay.value!!.selectableItems
            val selectedItems = stateRelay.value!!.selectedItems
            val newState =
                if (selectedItems.containsAll(selectableItems)) {
                    setOf()
                } else {
                    selectedItems + selectableItems
                }

            val currentState = stateRelay.value
            if (currentState != null) {
                stateRelay.accept(currentState.copy(selectedItems = newState))
            } else {
                Logger.error("Unexpectedly null BehaviorRelay")
            }
        }

        // Opens the launch intent only when buildLaunchIntent returns one; a null intent makes the
        // tap do nothing.
        views.delegatedDeviceMessage.setOnClickListener {
            MessengerIntegrationService.buildLaunchIntent(requireContext())?.let {
                requireContext().startActivitySafely(it)
            }
        }

        // The contacts request and both delegated-device listeners start once per view creation.
        requestContactsPermission()

        addListenerForDeviceDelegatedBanner()
        addListenerForDelegatedDevices()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Runs on the IO dispatcher inside the fragment scope; the request code is not checked.
        launch(Dispatchers.IO) { messagesDataSource.onContactReadPermissionsGranted() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied on this
        // fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Reports true exactly while the list is in edit mode.
     */
    override fun isDownloading(): Boolean =
        stateRelay.value?.viewType == ViewType.Edit

    /**
     * Returning to View mode also clears the selection through the viewType subscriber, when it is
     * subscribed.
     */
    override fun onDownloadUpdated() {
        val currentState = stateRelay.value
        if (currentState != null) {
            stateRelay.accept(currentState.copy(viewType = ViewType.View))
        } else {
            Logger.error("Unexpectedly null BehaviorRelay")
        }
    }

    /**
     * The request is made only when the permission is missing and the system says no rationale
     * should be shown.
     */
    private fun requestContactsPermission() {
        if (!EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_CONTACTS) &&
            !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
        ) {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 256, Manifest.permission.READ_CONTACTS)
                    .setRationale(getString(R.string.NSContactsUsageDescription))
                    .build()
            )
        }
    }

    /**
     * Must run with the fragment attached, since it calls requireContext.
     */
    private suspend fun requestSmartReplyInstall() {
        val splitInstallManager = SplitInstallManagerFactory.create(requireContext())
        // Returns early when a module matching the resource title is already installed.
        if (splitInstallManager.installedModules.contains(smartReplyTitle)) {
            return
        }

        try {
            // requestInstall suspends until the request completes; any thrown error goes to the
            // handler and is not rethrown.
            splitInstallManager.requestInstall(listOf("explore_smartReply"))
        } catch (t: Throwable) {
            handleSmartReplyInstallError(t)
        }
    }

    private fun handleSmartReplyInstallError(t: Throwable) {
        (t as? SplitInstallException)?.errorCode
        // Logs the throwable with the SmartReply title as the message.
        Logger.e(t, "%s", smartReplyTitle)
    }

    private fun deleteSelectedThreads() {
        // The selection is copied before launching, so later selection changes do not affect this
        // delete.
        val selectedThreads = stateRelay.value!!.selectedItems.toList()
        launch {
            val result = messagesDataSource.deleteThreads(selectedThreads)
            // A false result shows a short toast; the selection is cleared whatever the outcome.
            if (!result) {
                Toast.makeText(requireContext(), R.string.label_unable_to_delete, Toast.LENGTH_SHORT).show()
            }
            val currentState = stateRelay.value
            if (currentState != null) {
                stateRelay.accept(currentState.copy(selectedItems = emptySet()))
            } else {
                Logger.error("Unexpectedly null BehaviorRelay")
            }
        }
    }

    /**
     * Shared error handler for the Rx subscriptions above; errors are logged and nothing else is
     * done.
     */
    private fun reportError(throwable: Throwable) {
        Logger.e(throwable, "Failed to load messenger state")
    }
}
