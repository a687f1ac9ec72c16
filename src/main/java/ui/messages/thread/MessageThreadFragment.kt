/*
 * Shows one message thread for a device unit: a live message list, the thread's contacts, a device
 * status banner, a mailbox-check toolbar button and reply suggestions. onCreate seeds
 * threadStateRelay from saved state, and onViewCreated builds the adapter, toolbar and selected
 * unit. onResume subscribes the Rx pipelines and onPause clears them, so list and status updates
 * only arrive while resumed. The message stream writes the loaded thread into threadStateRelay,
 * and the contact chip and the maximum message size check both react to that relay. Coroutines use
 * a SupervisorJob that lives until onDestroy, so a send or mailbox check started from the view can
 * outlast the view itself.
 */
package ui.messages.thread

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.TooltipCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AddressContactChipBinding
import com.garmin.android.apps.explore.databinding.MessageThreadFragmentBinding
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedStream
import com.jakewharton.rxrelay2.BehaviorRelay
import app.device.UnitId
import app.device.unitIdFromLong
import devices.ExploreDeviceFeaturesDataSource
import devices.messages.MessengerIntegrationService
import devices.toParcelableUnitId
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.Logger
import smartreply.SmartReply
import ui.devices.DeviceStatus
import ui.devices.bindConnectionStatus
import ui.messages.MessageViewStateStore
import ui.messages.MessagesDataSource
import ui.messages.models.MessageAction
import ui.messages.models.MessagesSharedViewModel
import ui.messages.models.MessagesSharedViewModelFactory
import ui.messages.models.ThreadItemModel
import ui.messages.models.iconRes
import ui.messages.models.isSpecial
import ui.messages.presets.QuickTextsBottomSheetFragment
import ui.messages.threadslist.AddressChipFormatter
import ui.messages.threadslist.MessageThreadState
import ui.setCompoundDrawableBounds
import ui.tintCompoundDrawablesWithMode
import ui.setVisible
import ui.stringformat.DateFormatter
import ui.viewBindingDelegate
import java.util.Optional
import java.util.UUID
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class MessageThreadFragment : BaseFragment(R.layout.message_thread_fragment), CoroutineScope {

    /**
     * Parent job of every coroutine started through this fragment's CoroutineScope; being a
     * supervisor, one failed child does not cancel the others.
     */
    private val scope = SupervisorJob()
    private val args by navArgs<MessageThreadFragmentArgs>()
    private val views by viewBindingDelegate(MessageThreadFragmentBinding::bind)
    private val disposables = CompositeDisposable()

    /**
     * Holds the thread state that is saved and restored across recreation; onCreate always seeds
     * it, and the message stream later fills in its thread.
     */
    private val threadStateRelay = BehaviorRelay.create<MessageThreadState>()

    private val sharedViewModel: MessagesSharedViewModel by viewModels { sharedViewModelFactory }

    @Inject
    lateinit var sharedViewModelFactory: MessagesSharedViewModelFactory

    @Inject
    lateinit var smartReplyGenerator: SmartReply

    @Inject
    lateinit var messengerService: MessengerIntegrationService

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope

    private lateinit var adapter: MessageThreadAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set from the navigation argument in onViewCreated and replaced by the delegation listener,
     * so any code that reads it later gets the unit that is current at that moment.
     */
    private lateinit var localAddress: UnitId

    @Inject
    lateinit var messagesDataSource: MessagesDataSource

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var deviceManager: ExploreDeviceManager

    @Inject
    lateinit var threadListModel: AddressChipFormatter

    @Inject
    lateinit var activeThreadTracker: MessageViewStateStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, the relay starts from MessageThreadState(false), whose thread is
        // still unset.
        val state = savedInstanceState?.getParcelable<MessageThreadState>(MESSAGE_THREAD_STATE)
            ?: MessageThreadState(false)
        threadStateRelay.accept(state)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the SupervisorJob, which stops sends, mailbox checks and size lookups that are
        // still running.
        coroutineContext.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the RecyclerView does not keep it past the view's lifetime; the
        // adapter is rebuilt in onViewCreated.
        views.messages.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Clearing, unlike disposing, lets the same CompositeDisposable take the new subscriptions
        // that onResume adds.
        disposables.clear()
        activeThreadTracker.setState(MessageViewStateStore.ViewState.Hidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the latest relay value, including any thread that the message stream has filled
        // in.
        outState.putParcelable(MESSAGE_THREAD_STATE, threadStateRelay.value)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        localAddress = UnitId.unitIdFromLong(args.deviceUnitId)

        adapter = MessageThreadAdapter(resources, dateFormatter).apply {
            onClickMessage = { messageItemModel ->
                findNavController().navigate(
                    MessageThreadFragmentDirections.actionMessageThreadToMessageDetails(
                        messageItemModel.uuid.toString()
                    )
                )
            }
        }
        // The layout must declare a LinearLayoutManager for this cast to succeed; the
        // scroll-to-bottom check below depends on findLastVisibleItemPosition.
        layoutManager = views.messages.layoutManager as LinearLayoutManager
        views.messages.adapter = adapter

        views.toolbar.apply {
            setNavigationOnClickListener { findNavController().navigateUp() }
            inflateMenu(R.menu.message_thread_menu)
            menu.findItem(R.id.mailboxCheck)?.apply {
                setActionView(R.layout.toolbar_refresh_button)
                actionView?.setOnClickListener {
                    // Runs on the main dispatcher under the fragment's job, so the request keeps
                    // going if the view is destroyed before the fragment.
                    launch { deviceFeaturesDataSource.clearMessages(localAddress) }
                }
                // Show the item title as the tooltip of its action view
                actionView?.let { TooltipCompat.setTooltipText(it, title) }
            }
            // Returns true for every item, so every menu click counts as handled, including items
            // with no action here.
            setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menuItemEditContact) {
                    findNavController().navigate(
                        MessageThreadFragmentDirections.actionThreadToThreadContacts(args.messageThread)
                    )
                }
                true
            }
        }

        // Only affects the entry fragment if it is already attached with a view under the
        // "messageEntry" tag; otherwise the argument has no effect here.
        childFragmentManager.findFragmentByTag("messageEntry")?.view?.setVisible(!args.hideMessageEntry)

        sharedViewModel.setBusy(true)
        sharedViewModel.setSelectedUnit(localAddress)
        // Marks this thread as the one on screen until onPause switches the tracker to Hidden.
        activeThreadTracker.setState(
            MessageViewStateStore.ViewState.Thread(
                ThreadItemModel(UUID.fromString(args.messageThread), localAddress.toParcelableUnitId())
            )
        )
        addListenerForDelegationStatus()
    }

    override fun onResume() {
        super.onResume()

        // combineLatest waits until all three sources have emitted, and orElse(null) turns a
        // missing activation value into a null flag. replay(1).refCount() lets the banner and the
        // mailbox button share one upstream subscription and see the latest status.
        val deviceStatusObservable = Observable.combineLatest(
            deviceManager.connectedStream(localAddress),
            deviceFeaturesDataSource.getInreachActiveObservable(localAddress),
            deviceFeaturesDataSource.getMailboxCheckObservable(localAddress)
        ) { isConnected: Boolean, inreachActivated: Optional<Boolean>, isCheckingMailbox: Boolean ->
            DeviceStatus(isConnected, inreachActivated.orElse(null), isCheckingMailbox)
        }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

        // Shared in the same way between the list pipeline and the reply suggestions, so the
        // thread is loaded only once per resume.
        val messageThreadAndMessages = messagesDataSource.getMessageThread(
            UUID.fromString(args.messageThread),
        )
            .distinctUntilChanged()
            .replay(1)
            .refCount()

        // The diff is computed on the chain's subscription scheduler, the adapter is updated on
        // the main thread, and the thread is marked read after each list update.
        disposables.add(
            messageThreadAndMessages
                .doOnNext {
                    // Copying the thread into the relay is what feeds the contacts chip and the
                    // maximum message size subscribers.
                    threadStateRelay.value?.apply {
                        threadStateRelay.accept(copy(thread = it.thread))
                    } ?: Logger.error("Unexpectedly null BehaviorRelay")
                }
                .map { it.messages to adapter.calculateDiff(it.messages) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { (messages, result) ->
                    // Determine if we were at the bottom of the list before the new messages
                    // are added, so that it can follow them
                    val scrollToNewEventually =
                        layoutManager.findLastVisibleItemPosition() == adapter.getLastIndex()

                    if (messages.isEmpty()) {
                        // All messages of this thread are gone, so leave the screen
                        findNavController().navigateUp()
                    } else {
                        adapter.updateItems(messages, result)
                    }

                    if (scrollToNewEventually) {
                        views.messages.scrollToPosition(messages.size - 1)
                    }
                }
                .observeOn(Schedulers.io())
                .subscribe {
                    // Reads the thread from the relay, so the thread set in the doOnNext above is
                    // the one marked read.
                    threadStateRelay.value?.thread?.let { messagesDataSource.markThreadAsRead(it) }
                }
        )

        disposables.add(
            messageThreadAndMessages
                .flatMapSingle {
                    // Each emission of the thread starts a new suggestion request built from every
                    // message. Dates fall back to creationDate when receivedDate is null, and the
                    // boolean is true only for messages whose category is 0. An error ends this
                    // subscription until the next onResume.
                    smartReplyGenerator.suggestReplies(
                        SmartReply.Request(
                            it.messages.map { m ->
                                SmartReply.Request.Message(
                                    m.contents.orEmpty(),
                                    m.category == 0,
                                    m.receivedDate ?: m.creationDate
                                )
                            }
                        )
                    )
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ sharedViewModel.applySmartReplies(it) }, { Logger.exception(it) })
        )

        // Shows the contacts of the thread whenever its thread changes
        disposables.add(
            threadStateRelay
                .map { Optional.ofNullable(it.thread) }
                .filter { it.isPresent }
                .map { it.get() }
                .distinctUntilChanged()
                .switchMap { thread -> messagesDataSource.getAddressModelsForThread(thread.uuid).toObservable() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { addresses ->
                    threadStateRelay.value?.thread?.let { checkForMaxMessageSize(it) }
                    // An empty list takes the else branch too, which hides the chip layout and
                    // shows a count of 0 in the title.
                    if (addresses.size == 1) {
                        // Cleared first so that repeated emissions replace the chip instead of
                        // stacking copies.
                        views.threadContactsLayout.removeAllViews()
                        val address = addresses.first()
                        val chip = AddressContactChipBinding.inflate(
                            LayoutInflater.from(requireContext()),
                            views.threadContactsLayout,
                            false
                        )
                        chip.contactName.text = threadListModel.toDisplayLabels(addresses).first()
                        chip.contactName.setCompoundDrawableBounds(
                            address.iconRes,
                            R.dimen.message_contact_chip_icon_size,
                            R.dimen.message_contact_chip_icon_size
                        )
                        // Only addresses that are not special get the inactive tint; special ones
                        // keep their icon's own colours.
                        if (!addresses.first().isSpecial) {
                            chip.contactName.tintCompoundDrawablesWithMode(R.color.inactive_icon_tint)
                        }
                        views.threadContactsLayout.addView(chip.root)
                    } else {
                        views.threadContactsLayout.setVisible(false)
                        views.toolbar.title = requireContext().getString(
                            R.string.lbl_people_in_conversation,
                            addresses.size
                        )
                    }
                }
        )

        // Checks the maximum message size again once the device is connected
        disposables.add(
            Observable.combineLatest(
                deviceManager.connectedStream(localAddress).filter { isConnected -> isConnected },
                threadStateRelay
                    .map { Optional.ofNullable(it.thread) }
                    .distinctUntilChanged()
                    .filter { it.isPresent }
            ) { _: Boolean, thread: Optional<ThreadItemModel> -> thread.get() }
                .subscribeOn(Schedulers.io())
                .subscribe({ checkForMaxMessageSize(it) }, { Logger.exception(it) })
        )

        // Events are handled on the thread that emits them; this subscription does not switch to
        // the main thread.
        disposables.add(
            sharedViewModel.events
                .subscribe({ event ->
                    if (event is MessageAction.SendNewMessage) {
                        val newMessageModel = event.model
                        // The send targets the thread from the navigation argument and uses
                        // localAddress as it stands when the coroutine runs.
                        launch {
                            messagesDataSource.sendMessage(
                                UUID.fromString(args.messageThread),
                                newMessageModel.messageContent,
                                newMessageModel.creationDate,
                                newMessageModel.locationInfo,
                                localAddress
                            )
                        }
                        // Scrolls to the last item that is already in the list; the sent message
                        // is added later by the message stream.
                        views.messages.scrollToPosition(adapter.items.lastIndex)
                    } else if (event is MessageAction.Empty &&
                        parentFragmentManager.findFragmentByTag(QUICK_TEXTS_FRAGMENT_TAG) == null
                    ) {
                        // The tag check above keeps a second quick-texts sheet from opening while
                        // one is still attached.
                        val fragment = QuickTextsBottomSheetFragment()
                        fragment.setTargetFragment(this, 101)
                        fragment.show(parentFragmentManager, QUICK_TEXTS_FRAGMENT_TAG)
                    }
                }, { Logger.exception(it) })
        )

        // Binds the connection banner from the shared status stream each time the status changes.
        disposables.add(
            deviceStatusObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    views.deviceStatusBanner.bindConnectionStatus(status)
                }, { Logger.exception(it) })
        )

        // The mailbox check button is only usable on a connected, activated device and spins
        // while a check is running
        disposables.add(
            deviceStatusObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    views.toolbar.menu.findItem(R.id.mailboxCheck)?.let { item ->
                        item.actionView?.isEnabled = status.isConnected &&
                            status.isInreachActivated == true &&
                            !status.isMailboxCheckInProgress
                        // Spins only while connected and checking; a disconnect stops the
                        // animation even if the check flag is still set.
                        if (status.isConnected && status.isMailboxCheckInProgress) {
                            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_image)
                            item.actionView?.startAnimation(animation)
                        } else {
                            item.actionView?.clearAnimation()
                        }
                    }
                }, { Logger.exception(it) })
        )
    }

    /**
     * When the current unit is among the delegation updates, switches to the unit of the
     * current device.
     */
    private fun addListenerForDelegationStatus() {
        // Collects only while the view is at least started, and stops when the view lifecycle is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // When the current unit is in the update, it is swapped for the current device's unit,
            // if there is one. Pipelines subscribed in onResume keep the unit they captured until
            // the next resume.
            messengerService.getUnitIdsFlow().collect { unitIds ->
                if (!unitIds.contains(localAddress)) return@collect
                messagesDataSource.getCurrentDevice()?.unitId?.let {
                    localAddress = it
                    sharedViewModel.setSelectedUnit(it)
                }
            }
        }
    }

    /**
     * Runs on the main dispatcher and reads localAddress when called.
     */
    private fun checkForMaxMessageSize(thread: ThreadItemModel) {
        // The size lookup is converted to an Int and passed to setPresetIndex; it uses the
        // fragment's job, so it is cancelled only in onDestroy.
        launch {
            messagesDataSource.getMaxMessageSize(
                localAddress,
                false,
                thread.addresses,
                thread.unresolvedAddresses,
                thread.specialAddresses
            ).let {
                sharedViewModel.setPresetIndex(it.toInt())
            }
        }
    }

    companion object {
        /**
         * Bundle key for the relay state in onSaveInstanceState and onCreate.
         */
        private const val MESSAGE_THREAD_STATE = "MESSAGE_THREAD_STATE"
        /**
         * Fragment manager tag used to find an open quick-texts sheet before showing another.
         */
        private const val QUICK_TEXTS_FRAGMENT_TAG = "QuickTextsFragmentTag"
    }
}
