/*
 * Runs the screen where a user picks message recipients and sends a new message. Recipients, the
 * entry chip, search text and known contacts all live in one state object in viewModel.stateRelay.
 * Each user action copies the current state and pushes the changed copy back into the relay. The
 * Rx chains subscribed in onResume turn that state into the chip list, the search results and a
 * message size limit. Those chains live between onResume and onPause, while coroutines on the
 * fragment's own scope run until onDestroy cancels job. Sending is driven by MessageAction events
 * from sharedViewModel: it resolves a thread, sends and saves contacts on IO, then opens the
 * thread on the main thread.
 */
package ui.messages.newmessage

import analytics.ExploreAnalytics
import android.Manifest
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MessageNewMessageFragmentBinding
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThread
import com.google.android.flexbox.FlexboxLayoutManager
import devices.ExploreDeviceFeaturesDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import results.ResultListener
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.messages.MessagesDataSource
import ui.messages.contacts.AddressFormatter
import ui.messages.contacts.ExploreContactsFragmentArgs
import ui.messages.models.AddressModel
import ui.messages.models.MessageAction
import ui.messages.models.MessagesSharedViewModel
import ui.messages.models.MessagesSharedViewModelFactory
import ui.messages.models.allAddresses
import ui.messages.models.allValid
import ui.messages.models.isSpecial
import ui.messages.models.isValid
import ui.messages.models.specialAddressSet
import ui.messages.models.toSpecialAddressList
import ui.messages.presets.QuickTextsBottomSheetFragment
import ui.messages.models.primaryInReachAddress
import ui.messages.specialAddressModels
import ui.createNavigationHelper
import ui.viewBindingDelegate
import app.device.UnitId
import app.device.unitIdUnsignedValue
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope, so a bare launch runs on the main dispatcher under job. As a
 * ResultListener it receives addresses chosen on another screen through onFragmentResult.
 */
class NewMessageFragment : BaseFragment(R.layout.message_new_message_fragment), CoroutineScope, ResultListener {
    companion object {
        const val KEY_NEW_ADDRESS_MODEL = "KEY_NEW_ADDRESS_MODEL"

        /**
         * Builds the result that onFragmentResult reads. Both sides must use KEY_NEW_ADDRESS_MODEL.
         */
        fun createAddressResultBundle(addressModel: AddressModel): Bundle = Bundle().apply {
            putParcelable(KEY_NEW_ADDRESS_MODEL, addressModel)
        }
    }

    /**
     * The binding is only usable while the view exists, between onViewCreated and onDestroyView;
     * onPause and onResume also reach into it.
     */
    private val views by viewBindingDelegate(MessageNewMessageFragmentBinding::bind)
    /**
     * Created through the injected viewModelFactory, so injection must be done before this is
     * first read. It carries the draft, preset index, busy flag, selected unit, current device and
     * the event stream.
     */
    private val sharedViewModel: MessagesSharedViewModel by viewModels { viewModelFactory }
    /**
     * Owns stateRelay. Every handler below reads stateRelay.value, and when it has none the
     * handler logs a warning instead of writing.
     */
    private val viewModel: NewMessageViewModel by viewModels()
    private val navArgsLazy by navArgs<NewMessageFragmentArgs>()
    /**
     * A SupervisorJob lets one launched child fail without cancelling its siblings or the scope.
     */
    private val job = SupervisorJob()
    /**
     * Both adapters are fields, so they outlive a destroyed view and are reattached in
     * onViewCreated.
     */
    private val chipAdapter = AddressChipAdapter()
    private val searchAdapter = AddressSearchAdapter()

    /**
     * Because Dispatchers.Main is the default, launch re-dispatches onto the main thread even when
     * it is called from an io-thread subscriber, as checkForMaxMessageSize and the quick-texts
     * branch are.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Filled in onResume and emptied in onPause. clear keeps the container usable for the next
     * onResume, where dispose would not.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var addressFormatter: AddressFormatter

    @Inject
    lateinit var messagesDao: PresetMessagesDao

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    @Inject
    lateinit var viewModelFactory: MessagesSharedViewModelFactory

    @Inject
    lateinit var deviceRecordsManager: CombinedExploreDeviceDatabaseRecordsManager

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    @Inject
    lateinit var messagesDataSource: MessagesDataSource

    /**
     * Appends the returned address as a new chip only when state exists and does not already
     * contain it. Example: chips [A] and a result B give [A, B]; a second result A leaves [A, B]
     * unchanged. With no state the == false test fails, so nothing is written.
     */
    override fun onFragmentResult(result: Bundle) {
        result.getParcelable<AddressModel>(
            KEY_NEW_ADDRESS_MODEL
        )?.let { newAddress ->
            if (viewModel.stateRelay.value?.containsAddress(newAddress) == false) {
                viewModel.stateRelay.value?.let {
                    viewModel.stateRelay.accept(
                        it.copy(
                            addressChipItems = it.addressChipItems + AddressChipItem(newAddress)
                        )
                    )
                } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
            }
        }
    }

    /**
     * Asks for READ_CONTACTS only when it is not granted and the system says no rationale should
     * be shown. If a rationale is due, no request is made here.
     */
    private fun requestContactsPermission() {
        if (!EasyPermissions.hasPermissions(
                requireContext(), Manifest.permission.READ_CONTACTS
            ) && !shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
        ) {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    256,
                    Manifest.permission.READ_CONTACTS
                ).setRationale(getString(R.string.NSContactsUsageDescription)).build()
            )
        }
    }

    /**
     * Runs once for each emission of the combined device and recipient stream. The current device
     * id may be null and is passed on as it is.
     */
    private fun checkForMaxMessageSize(addresses: List<AddressModel>) {
        launch {
            val currentDeviceUnitId = sharedViewModel.state.value?.currentDeviceUnitId
            // Plain addresses and special addresses are passed separately, split by isSpecial. A
            // result sets the size limit.
            messagesDataSource.getMaxMessageSize(
                currentDeviceUnitId,
                false,
                addresses.filter { !it.isSpecial }.map { it.address },
                null,
                addresses.filter { it.isSpecial }.specialAddressSet()
            ).let {
                // The returned size is converted with toInt and stored as the preset index.
                sharedViewModel.setPresetIndex(it.toInt())
            }
        }
    }

    /**
     * Tries three sources in order. First it looks for an available contact whose field for the
     * address type equals the address or lists it, and returns a copy carrying that contact. Next
     * it looks for an equal social contact. Otherwise it returns the input unchanged. Example: a
     * type 2 address found in a contact's availableEmailAddresses comes back with that contact
     * attached. An unknown type matches no contact, so only the social check applies.
     */
    fun matchExistingContact(addressModel: AddressModel): AddressModel {
        // Address types: 0 mobile number, 1 inReach address, 2 e-mail
        return viewModel.stateRelay.value?.availableContacts?.firstOrNull {
            when (addressModel.addressType) {
                0 -> it.mobile == addressModel.address || it.availableMobileNumbers?.contains(
                    addressModel.address
                ) == true
                1 -> it.inReach == addressModel.address || it.availableInreachAddresses?.contains(
                    addressModel.address
                ) == true
                2 -> it.email == addressModel.address || it.availableEmailAddresses?.contains(
                    addressModel.address
                ) == true
                else -> false
            }
        }?.let { addressModel.copy(contact = it) } ?: viewModel.stateRelay.value?.socialContacts?.firstOrNull {
            it == addressModel
        } ?: addressModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The draft is seeded from the navigation argument only on a fresh start. A recreation
        // keeps the draft already in sharedViewModel.
        if (savedInstanceState == null) {
            // A null messageContent seeds an empty draft.
            sharedViewModel.updateDraft(navArgsLazy.messageContent ?: "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels job, stopping in-flight sends and the quick-texts launch. Anything launched on
        // this scope after destruction is cancelled at once.
        coroutineContext.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters outlive the view, so they are detached to stop them holding the old
        // RecyclerViews.
        views.addressChips.adapter = null
        views.addresses.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Stops all six chains. State changes made while paused reach the UI only after onResume
        // subscribes again.
        disposables.clear()
        views.addressChips.hideKeyboard()
    }

    override fun onResume() {
        super.onResume()

        // Each subscription is rebuilt on every resume. The relay chains pick up the state as it
        // stands at that moment.
        disposables.apply {
            // Rebuilds the chip list only when the chips or the entry chip change, so search text
            // or contact updates do not resubmit it. Example: chips [A, B] become [SendTo, A, B,
            // Entry].
            add(
                viewModel.stateRelay
                    .distinctUntilChanged { prev, curr ->
                        prev.addressChipItems == curr.addressChipItems && prev.entryChipItem == curr.entryChipItem
                    }
                    .map { listOf(SendToChipItem()) + it.addressChipItems + it.entryChipItem }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        chipAdapter.submitList(it)
                    }, {
                        Logger2.error(it)
                    })
            )
            // Contacts are loaded on io and stored as availableContacts, which both the search
            // chain and matchExistingContact read.
            add(
                messagesDataSource.getExploreAndPhoneContacts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        viewModel.stateRelay.value?.let { value ->
                            viewModel.stateRelay.accept(
                                value.copy(availableContacts = it)
                            )
                        }
                            ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                    }, {
                        Logger2.error(it)
                    })
            )
            // A null specialAddresses list is stored as an empty socialContacts list, not left as
            // the old one.
            add(
                messagesDao.observeSpecialAddresses()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        viewModel.stateRelay.value?.let { value ->
                            viewModel.stateRelay.accept(
                                value.copy(
                                    socialContacts = it.specialAddresses?.specialAddressModels() ?: listOf()
                                )
                            )
                        } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                    }, {
                        Logger2.error(it)
                    })
            )
            // Projects only search text, contacts and social contacts and drops repeats, so chip
            // selection or entry changes never re-run the search.
            add(
                viewModel.stateRelay
                    .map {
                        Triple(it.addressSearchText, it.availableContacts, it.socialContacts)
                    }
                    .distinctUntilChanged()
                    .map { (searchText, availableContacts, socialContacts) ->
                        val searchChunks = searchText.split("\\s".toRegex()).filter { !it.isBlank() }
                        // Blank or whitespace-only text yields an empty list, which clears the
                        // shown results.
                        if (searchChunks.isEmpty()) {
                            return@map emptyList<AddressModel>()
                        }
                        // The whole typed text is matched as well as each of its words
                        val searchTerms = searchChunks + searchText
                        // Contacts whose primary address contains every term contribute all of
                        // their addresses, not only the matching one.
                        val contactItems = availableContacts.filter { contactItem ->
                            searchTerms.all { searchChunk ->
                                contactItem.primaryInReachAddress()?.address.orEmpty().contains(searchChunk, ignoreCase = true)
                            }
                        }.flatMap { contactItem ->
                            contactItem.allAddresses()
                        }

                        // Also searches every address of every contact directly, so a contact
                        // whose non-primary address matches is still found.
                        val searchedInReachAddresses = availableContacts.flatMap { contactItem ->
                            contactItem.allAddresses()
                        }.filter { addressModel ->
                            searchTerms.all {
                                addressModel.address.contains(it, true)
                            }
                        }

                        // Social matches come first, then contact matches, and distinct removes
                        // exact duplicates while keeping that order.
                        val returnThese = (socialContacts.filter { socialContact ->
                            searchTerms.all {
                                socialContact.address.contains(it, true)
                            }
                        } + contactItems + searchedInReachAddresses).distinct()
                        // Keeps only results whose address text fits their own address type
                        // according to addressFormatter.
                        val parsedAddresses = returnThese.filter { addressModel ->
                            addressFormatter.matchesAddressType(addressModel.address, addressModel.addressType)
                        }
                        val typedAddresses = mutableListOf<AddressModel>()
                        // Raw typed input is offered as an address only when no known result
                        // survived. Each term that parses to a valid address is added.
                        if (parsedAddresses.isEmpty()) {
                            for (searchTerm in searchTerms) {
                                val addressModel = addressFormatter.parseAddress(searchTerm)
                                if (addressModel != null && addressModel.isValid) {
                                    typedAddresses.add(addressModel)
                                }
                            }
                        }
                        (parsedAddresses + typedAddresses).distinctBy { it.address }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        searchAdapter.submitList(it)
                        // Scrolls to the results block whenever there is something to show.
                        if (it.isNotEmpty()) views.nestedScrollView.smoothScrollTo(0, views.nestedScrollContent.top)
                    }, {
                        Logger2.error(it)
                    })
            )
            // Emits the default device's unit id only when it is present and has changed. While
            // there is no device, combineLatest below emits nothing.
            val messagingDeviceRx = messagesDataSource.defaultMessagingDevice
                .distinctUntilChanged()
                .filter { it.isPresent }
                .map { it.get().unitId }
                .subscribeOn(Schedulers.io())
                .doOnNext { }
            // Emits only when the list of recipient addresses changes, not on selection or entry
            // changes.
            val messageRecipientsRx = viewModel.stateRelay
                .map {
                    it.addressChipItems.map { chipItem -> chipItem.addressModel }
                }
                .distinctUntilChanged()
            // combineLatest waits for both sources, then fires on each change of either. There is
            // no observeOn, so the handler runs off the main thread; checkForMaxMessageSize
            // re-dispatches through launch.
            add(
                Observable.combineLatest(
                    messagingDeviceRx,
                    messageRecipientsRx,
                    BiFunction { messagingDeviceUnitId: UnitId, addresses: List<AddressModel> ->
                        Pair(messagingDeviceUnitId, addresses)
                    }
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe({ (messagingDeviceUnitId, addresses) ->
                        checkForMaxMessageSize(addresses)
                        sharedViewModel.setBusy(addresses.allValid)
                        sharedViewModel.setSelectedUnit(messagingDeviceUnitId)
                    }, {
                        Logger2.error(it)
                    })
            )
            // Events are handled on an io thread, so resolveThread below runs off the main thread.
            add(
                sharedViewModel.events
                    .observeOn(Schedulers.io())
                    .subscribe({ action ->
                        when (action) {
                            is MessageAction.SendNewMessage -> {
                                if (navArgsLazy.isForMapShare) {
                                    analytics.track(ExploreAnalytics.Event.MapSharedViaInReach)
                                }
                                // Assumes the relay holds state whenever a send event arrives.
                                val addressModels = viewModel.stateRelay.value!!.addressChipItems.map { chipItem -> chipItem.addressModel }
                                // A thread is resolved only when the shared state knows a current
                                // device. Without one, threadEntity is null and the message is
                                // silently not sent.
                                val threadEntity = sharedViewModel.state.value?.currentDeviceUnitId?.let { messagingDeviceUnitId ->
                                    messagesDataSource.resolveThread(
                                        UnresolvedThread(
                                            messagingDeviceUnitId,
                                            false,
                                            addressModels.toSpecialAddressList(),
                                            specialAddresses = addressModels.specialAddressSet()
                                        )
                                    )
                                }
                                if (threadEntity != null) {
                                    // Runs on this fragment's scope, so destroying the fragment
                                    // cancels a send still in progress. The steps run in order:
                                    // send, save contacts, then navigate.
                                    launch(Dispatchers.IO) {
                                        // The thread's own deviceUnitId is used here, not the
                                        // device id read above.
                                        messagesDataSource.sendMessage(
                                            threadEntity.uuid,
                                            action.model.messageContent,
                                            action.model.creationDate,
                                            action.model.locationInfo,
                                            threadEntity.deviceUnitId,
                                        )
                                        // Only recipients that were matched to a contact are
                                        // saved; bare typed addresses are skipped.
                                        messagesDataSource.saveContacts(addressModels.mapNotNull { addressModel -> addressModel.contact })
                                        // Navigation touches fragment state, so it is switched
                                        // back to the main thread.
                                        withContext(Dispatchers.Main) {
                                            openThread(
                                                threadEntity.uuid,
                                                threadEntity.deviceUnitId
                                            )
                                        }
                                    }
                                }
                            }
                            is MessageAction.Empty -> {
                                // Showing a dialog fragment needs the main thread, so this hops
                                // off the io subscriber.
                                launch {
                                    // The tag check keeps a second sheet from opening while one is
                                    // already shown.
                                    if (parentFragmentManager.findFragmentByTag("QuickTextsFragmentTag") == null) {
                                        QuickTextsBottomSheetFragment().apply {
                                            // Sets this fragment as the sheet's target fragment.
                                            setTargetFragment(
                                                this@NewMessageFragment,
                                                101
                                            )
                                        }.show(parentFragmentManager, "QuickTextsFragmentTag")
                                    }
                                }
                            }
                            else -> Unit
                        }
                    }, {
                        Logger2.error(it)
                    })
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same navigateBackWhenDone flag also decides in openThread whether to pop back or
        // open the thread.
        views.toolbar.setNavigationIcon(
            if (navArgsLazy.navigateBackWhenDone) {
                R.drawable.ic_close_white_24dp
            } else {
                R.drawable.ic_arrow_back_white_24dp
            }
        )
        views.toolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStackHidingKeyboard(true)
        }

        // Opens the contacts screen with ExploreContactsFragmentArgs(true) as its arguments.
        views.addContact.setOnClickListener {
            createNavigationHelper().navigateToDirectionsWithArgs(
                NewMessageFragmentDirections.newMessageToExploreContacts(),
                ExploreContactsFragmentArgs(true).toBundle()
            )
        }

        views.addressChips.adapter = chipAdapter
        (views.addressChips.layoutManager as FlexboxLayoutManager).apply {
            flexWrap = 1
            flexDirection = 0
            alignItems = 4
        }

        // A press on empty space in the chip list, where no child is under the touch, activates
        // the entry chip and consumes the event. Presses on chips pass through unchanged.
        views.addressChips.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN && rv.findChildViewUnder(
                        e.x,
                        e.y
                    ) == null
                ) {
                    viewModel.stateRelay.value?.let {
                        viewModel.stateRelay.accept(
                            it.copy(
                                entryChipItem = it.entryChipItem.copy(isActive = true)
                            )
                        )
                    } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                    return true
                }
                return super.onInterceptTouchEvent(rv, e)
            }
        })

        // The entry text is stored as addressSearchText, which drives the search chain.
        chipAdapter.onSearchTextChanged = { text ->
            viewModel.stateRelay.value?.let { value ->
                viewModel.stateRelay.accept(
                    value.copy(
                        addressSearchText = text
                    )
                )
            } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
        }

        // Splits the entry text on whitespace, parses each word, and drops words that fail to
        // parse or are already chips. The rest are appended and the entry chip is reset. Example:
        // "a b" where a is already a chip and b parses appends only b.
        chipAdapter.onEditorActionDone = { text ->
            val addressModelList = text.split("\\s".toRegex()).filter { value ->
                !value.isBlank()
            }.mapNotNull { string -> addressFormatter.parseAddress(string) }.filter { addressModel ->
                viewModel.stateRelay.value?.containsAddress(addressModel) == false
            }.map { addressModel -> AddressChipItem(addressModel) }
            viewModel.stateRelay.value?.let { value ->
                viewModel.stateRelay.accept(
                    value.copy(
                        addressChipItems = value.addressChipItems + addressModelList, entryChipItem = EntryChipItem("")
                    )
                )
            } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
        }

        // First press selects the last chip, a second press removes the selected chip
        chipAdapter.onEditorActionDelete = {
            val chipItems = viewModel.stateRelay.value!!.addressChipItems
            if (chipItems.isNotEmpty()) {
                // Example: chips [A, B] with none selected become [A, B*] and the entry goes
                // inactive; the next press gives [A] with the entry active again.
                val selectedChip = chipItems.firstOrNull { item -> item.isSelected }
                val result = if (selectedChip == null) {
                    val lastIndex = chipItems.lastIndex
                    chipItems.mapIndexed { index, item ->
                        if (index == lastIndex) item.copyWith(isSelected = true) else item
                    }
                } else {
                    chipItems - selectedChip
                }
                // The entry is active only when no chip is left selected.
                val entryActive = result.none { item -> item.isSelected }
                viewModel.stateRelay.value?.let { value ->
                    viewModel.stateRelay.accept(
                        value.copy(
                            addressChipItems = result, entryChipItem = EntryChipItem("", entryActive)
                        )
                    )
                } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
            }
        }

        // When the entry loses focus it is deactivated first. The full search text is then tried
        // as one address.
        chipAdapter.onEntryChipFocusChanged = { _, hasFocus ->
            if (!hasFocus) {
                viewModel.stateRelay.value?.entryChipItem?.isActive
                viewModel.stateRelay.value?.let { value ->
                    viewModel.stateRelay.accept(
                        value.copy(entryChipItem = value.entryChipItem.copy(isActive = false))
                    )
                } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                // Reads the state again after the write above, so the next copy keeps the
                // deactivated entry.
                val searchText = viewModel.stateRelay.value?.addressSearchText
                if (searchText != null) {
                    val addressModel = addressFormatter.parseAddress(searchText)
                    // The text becomes a chip only if it parses, is valid and is not already
                    // present. The new chip is enriched through matchExistingContact, then the
                    // search text is cleared.
                    if (addressModel != null && addressModel.isValid && viewModel.stateRelay.value?.containsAddress(addressModel) == false) {
                        val matchedAddress = matchExistingContact(addressModel)
                        viewModel.stateRelay.value?.let { value ->
                            viewModel.stateRelay.accept(
                                value.copy(
                                    addressSearchText = "",
                                    addressChipItems = value.addressChipItems + AddressChipItem(matchedAddress),
                                    entryChipItem = EntryChipItem("", false)
                                )
                            )
                        } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                        sharedViewModel.setBusy(true)
                    }
                }
            }
        }

        // Reacts only when the chip's selection really differs from the reported one, so repeated
        // callbacks do not emit. Example: with the entry active, selecting A marks A and
        // deactivates the entry; deselecting leaves the entry's state alone. Either way the entry
        // text is reset to empty.
        chipAdapter.onChipFocusChanged = { addressChip, selected ->
            // Deactivates the entry chip once a chip gets selected while it was active
            fun updatedEntryChip(anyChipSelected: Boolean, entryWasActive: Boolean, entryChip: EntryChipItem): EntryChipItem =
                entryChip.copy("", if (anyChipSelected && entryWasActive) false else entryChip.isActive)

            val chipItems = viewModel.stateRelay.value!!.addressChipItems
            val changedChip = chipItems.firstOrNull { item -> item == addressChip && item.isSelected != selected }
            if (changedChip != null) {
                val result = chipItems.map { item ->
                    if (item == addressChip) item.copyWith(isSelected = selected) else item
                }
                val anyChipSelected = result.any { item -> item.isSelected }
                val entryWasActive = viewModel.stateRelay.value?.entryChipItem?.isActive ?: false
                viewModel.stateRelay.value?.let { value ->
                    viewModel.stateRelay.accept(
                        value.copy(
                            addressChipItems = result,
                            entryChipItem = updatedEntryChip(anyChipSelected, entryWasActive, value.entryChipItem)
                        )
                    )
                } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
            }
        }

        views.addresses.apply {
            adapter = searchAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL).apply {
                // The !! requires the list_divider drawable to resolve.
                setDrawable(requireContext().getDrawable(R.drawable.list_divider)!!)
            })
        }

        searchAdapter.apply {
            // A tapped result becomes a chip unless it is already one. Either way the entry chip
            // is reset to empty.
            onClickAddress = { addressModel ->
                viewModel.stateRelay.value?.let { value ->
                    viewModel.stateRelay.accept(
                        if (value.containsAddress(addressModel)) {
                            value.copy(entryChipItem = EntryChipItem(""))
                        } else {
                            value.copy(
                                addressChipItems = value.addressChipItems + AddressChipItem(addressModel),
                                entryChipItem = EntryChipItem("")
                            )
                        }
                    )
                } ?: Logger2.warn("Unexpectedly null BehaviorRelay")
            }
        }

        // Runs on every view creation, after all listeners are wired.
        requestContactsPermission()
    }

    /**
     * Called from the send coroutine on the main thread. It either pops back to the caller or
     * replaces this screen with the thread, passing the UUID as a string and the unit id in
     * unsigned form.
     */
    private fun openThread(threadUuid: UUID, messagingDeviceUnitId: UnitId) {
        if (navArgsLazy.navigateBackWhenDone) {
            createNavigationHelper().popBackStackHidingKeyboard(true)
        } else {
            createNavigationHelper().navigateToDirectionsHidingKeyboard(
                NewMessageFragmentDirections.newMessageToMessageThread(
                    threadUuid.toString(),
                    messagingDeviceUnitId.unitIdUnsignedValue()
                ),
                true
            )
        }
    }
}
