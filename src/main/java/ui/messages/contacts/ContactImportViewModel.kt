/*
 * Runs a contact-import screen as a one-way reactive loop. Events pushed through processInputs
 * enter eventRelay and are split by type into results. The result stream is published once and
 * feeds two subscribers: a scan reducer that writes view states into stateRelay, and an effect
 * branch that emits ContactAddedEffect. The nextTransformer and effect code read stateRelay's
 * current value, so each decision depends on the state already reduced. onCleared disposes the
 * whole chain.
 */
package ui.messages.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.android.apps.explore.R
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.UUID
import timber.log.Timber
import ui.messages.contacts.ContactsRepository.LabeledAddressImport
import ui.messages.models.ContactItemModel

/**
 * Takes a ContactsRepository only to look up the labels of a contact's phone numbers and email
 * addresses when data is loaded.
 */
class ContactImportViewModel(private val systemContactsUtils: ContactsRepository) : ViewModel() {
    /**
     * Holds the two subscribers and the connection of the shared result stream, so one dispose
     * call in onCleared stops them all.
     */
    private var disposables = CompositeDisposable()
    /**
     * Starts with a default ContactImportViewState, so its value is set before any event arrives;
     * that value is what the reducer seed and the forced reads below rely on.
     */
    private val stateRelay = BehaviorRelay.createDefault(ContactImportViewState())
    val state: Observable<ContactImportViewState> = stateRelay.hide()
    /**
     * A PublishRelay keeps no value, so an effect emitted while nothing observes effects is lost
     * rather than replayed.
     */
    private val effectRelay = PublishRelay.create<ContactImportEffect>()
    val effects: Observable<ContactImportEffect> = effectRelay.hide()
    /**
     * Receives only onNext values from processInputs, so an error in a caller's source ends that
     * caller's subscription without terminating this internal chain.
     */
    private val eventRelay = PublishRelay.create<ContactsEvent>()
    init {
        val intentFilter = eventRelay.doOnNext { event ->
            when (event) {
                is ContactsEvent.InitialEvent -> {
                    event
                }
                is ContactsEvent.LoadDataEvent -> {
                    event
                }
                is ContactsEvent.SelectAddressEvent -> {
                    event
                }
                is ContactsEvent.RetryEvent -> {
                    event
                }
            }
        }
        // publish() makes one shared stream, so each event is mapped to a result once, whichever
        // branch subscribes to it.
        val events = intentFilter.compose(eventToResultTransformer()).doOnNext { result ->
            when (result) {
                ContactImportResult.BackPressResult -> {
                    result
                }
                is ContactImportResult.CollectionUiEvent -> {
                    result
                }
                is ContactImportResult.DataFieldsUiEvent -> {
                    result
                }
                is ContactImportResult.CurrentActivityUiEvent -> {
                    result
                }
            }
        }.publish()
        // The state branch is subscribed before the effect branch. Results are delivered to
        // subscribers in that order, so stateRelay is updated before the effect branch reads it.
        disposables.add(
                events.compose(resultToViewStateTransformer()).subscribe(stateRelay)
        )
        disposables.add(
                events.compose(resultToViewEffectTransformer()).subscribe(effectRelay)
        )
        // connect starts the flow only after both subscribers are attached, so neither misses
        // early results.
        disposables.add(
                events.connect()
        )
    }

    /**
     * publish { } shares the upstream among four ofType filters. Each event reaches only the
     * branch for its own subtype, and the merge interleaves the results in arrival order.
     */
    private fun eventToResultTransformer() = ObservableTransformer<ContactsEvent, ContactImportResult> { upstream ->
        upstream.publish { shared ->
            val backPressEvents = shared.ofType<ContactsEvent.InitialEvent>(ContactsEvent.InitialEvent::class.java)
                    .compose(onBackPressTransformer())
            val loadDataData =
                    shared.ofType<ContactsEvent.LoadDataEvent>(ContactsEvent.LoadDataEvent::class.java)
                            .compose(loadDataTransformer())
            val navigateNext = shared.ofType<ContactsEvent.RetryEvent>(ContactsEvent.RetryEvent::class.java)
                    .compose(nextTransformer())
            val showAddressOnMap = shared.ofType<ContactsEvent.SelectAddressEvent>(ContactsEvent.SelectAddressEvent::class.java)
                    .compose(selectedAddressTransformer())
            Observable.merge(loadDataData, showAddressOnMap, navigateNext, backPressEvents)
        }
    }

    private fun onBackPressTransformer() = ObservableTransformer<ContactsEvent.InitialEvent, ContactImportResult.BackPressResult> { events ->
        events.map {
            ContactImportResult.BackPressResult
        }
    }

    fun selectedAddressTransformer() = ObservableTransformer<ContactsEvent.SelectAddressEvent, ContactImportResult.DataFieldsUiEvent> { events ->
        events.map {
            ContactImportResult.DataFieldsUiEvent(it.address)
        }
    }

    /**
     * Rebuilds the phone and email lists with labels. Each address is paired with the label of the
     * first repository entry whose value equals it exactly. Addresses with no match get a null
     * label.
     */
    private fun loadDataTransformer() = ObservableTransformer<ContactsEvent.LoadDataEvent, ContactImportResult.CollectionUiEvent> { events ->
        events.map { event ->
            val labeledPhones = mutableListOf<LabeledAddressImport>()
            val labeledEmails = mutableListOf<LabeledAddressImport>()
            // With no androidContactId the repository is not queried and both lookup lists stay
            // empty, so every label becomes null.
            event.contactModel.androidContactId?.let { androidId ->
                labeledPhones.addAll(systemContactsUtils.getPhoneNumbers(androidId))
                labeledEmails.addAll(systemContactsUtils.getEmailAddresses(androidId))
            }
            // A null list in the contact model stays null rather than becoming empty; reduce
            // counts it as size 0, and buildList shows nothing for it.
            val availableMobileNumbers: List<LabeledAddressImport>? = event.contactModel.availableMobileNumbers?.let { numbers ->
            numbers.map { fullNumber ->
                val label: String? = labeledPhones.firstOrNull { it.value ==  fullNumber}?.label
                LabeledAddressImport(label, fullNumber)
            }}
            val availableEmailAddresses: List<LabeledAddressImport>? = event.contactModel.availableEmailAddresses?.let { emails ->
                emails.map { email ->
                    val label: String? = labeledEmails.firstOrNull { it.value ==  email}?.label
                    LabeledAddressImport(label, email)
                }
            }
            ContactImportResult.CollectionUiEvent(
                    firstName = event.contactModel.firstName,
                    lastName = event.contactModel.lastName,
                    availablePhoneNumbers = availableMobileNumbers,
                    availableEmailAddresses = availableEmailAddresses
                    )
        }
    }
    /**
     * A RetryEvent carries no data. Validity is taken from the selection in the current state,
     * which is the state after every earlier result has been reduced.
     */
    fun nextTransformer() = ObservableTransformer<ContactsEvent.RetryEvent, ContactImportResult.CurrentActivityUiEvent> { events ->
        events.map {
            val currentState = stateRelay.value!!
            ContactImportResult.CurrentActivityUiEvent(
                    currentState.selectionState.isValid())
        }
    }

    /**
     * Only a CurrentActivityUiEvent with valid true passes the filter. It becomes a
     * ContactAddedEffect built from the current state's names and selected phone and email.
     */
    private fun resultToViewEffectTransformer() = ObservableTransformer<ContactImportResult, ContactImportEffect> { results ->
        val validData = results.filter {
            it is ContactImportResult.CurrentActivityUiEvent && it.valid
        }
        validData.map {
            when (it) {
                is ContactImportResult.CurrentActivityUiEvent -> {
                    val currentState = stateRelay.value!!
                    ContactImportEffect.ContactAddedEffect(currentState.toContactItemModel())
                }
                else -> {
                    throw IllegalStateException("Result cannot be converted to a view effect")
                }
            }
        }
    }

    /**
     * The seed is read once, when init builds the chain. After that the scan accumulator, not
     * stateRelay, carries state between reductions. distinctUntilChanged drops states equal to the
     * previous one, such as the unchanged state returned for a valid CurrentActivityUiEvent.
     */
    private fun resultToViewStateTransformer() = ObservableTransformer<ContactImportResult, ContactImportViewState> { viewStates ->
        viewStates.scan(stateRelay.value ?: ContactImportViewState()
        ) { startingState, result ->
            reduce(startingState, result)
        }
                .distinctUntilChanged()
    }

    /**
     * Any page other than Email, including null, gets the phone title; getLabelRes below follows
     * the same rule.
     */
    fun getTitleRes(page: ImportPage?): Int {
        return if (page == ImportPage.Email)
            R.string.title_import_email
        else R.string.title_import_phone_number
    }
    fun getLabelRes(page: ImportPage?): Int {
        if (page == ImportPage.Email) return R.string.label_import_email
            return R.string.label_import_phone_number
    }
    /**
     * Pure state transition: each result type yields a copy of viewState with the fields it
     * affects. Title, message and list are always recomputed from the new SelectionState so they
     * match its page.
     */
    fun reduce(viewState: ContactImportViewState, result: ContactImportResult): ContactImportViewState {
        return when (result) {
            is ContactImportResult.CollectionUiEvent -> {
                val page: ImportPage
                val numberSize = result.availablePhoneNumbers?.size ?: 0
                val emailSize = result.availableEmailAddresses?.size ?: 0
                // Phone wins when there is more than one number, then Email if there is more than
                // one address. For example, 3 numbers and 2 emails gives Phone, 1 number and 2
                // emails gives Email, and 0 numbers and 1 email gives Phone.
                page = when {
                    numberSize > 1 -> ImportPage.Phone
                    emailSize > 1 -> ImportPage.Email
                    else -> ImportPage.Phone
                }
                val selectionState = SelectionState(page, result.availablePhoneNumbers, availableEmailAddresses = result.availableEmailAddresses)
                val title = getTitleRes(page)
                val label = getLabelRes(page)
                viewState.copy(
                        firstName = result.firstName,
                        lastName = result.lastName,
                        title = title,
                        importMessage = label,
                        selectionState = selectionState,
                        list = selectionState.buildList())
            }
            is ContactImportResult.DataFieldsUiEvent -> {
                val selectionState = viewState.selectionState.selectAddress(result.address)
                viewState.copy(
                        selectionState = selectionState,
                        list = selectionState.buildList())
            }
            is ContactImportResult.CurrentActivityUiEvent -> {
                // An invalid selection moves the page with switchPage(true). overrideBack records
                // whether canSwitchToPhone holds on the new selection. A valid result returns the
                // same state, and the effect branch handles it.
                if (!result.valid) {
                    val selectionState = viewState.selectionState.switchPage(true)
                    val title = getTitleRes(selectionState.page)
                    val label = getLabelRes(selectionState.page)
                    val overrideBack = selectionState.canSwitchToPhone()
                    viewState.copy(
                            title = title,
                            importMessage = label,
                            selectionState = selectionState,
                            list = selectionState.buildList(),
                            overrideBack = overrideBack
                            )
                } else viewState
            }
            // A back press calls switchPage(false) and recomputes title, message, list and
            // overrideBack just as the invalid case does.
            ContactImportResult.BackPressResult -> {
                    val selectionState = viewState.selectionState.switchPage(false)
                    val title = getTitleRes(selectionState.page)
                    val label = getLabelRes(selectionState.page)
                    val overrideBack = selectionState.canSwitchToPhone()
                    viewState.copy(
                            title = title,
                            importMessage = label,
                            selectionState = selectionState,
                            list = selectionState.buildList(),
                            overrideBack = overrideBack
                    )
                }
            }
    }

    /**
     * Merges every given source into eventRelay. The caller owns the returned Disposable, and
     * source errors are only logged.
     */
    fun processInputs(vararg eventSources: Observable<ContactsEvent>): Disposable {
        return Observable.mergeArray(*eventSources)
                .subscribe(Consumer { eventRelay.accept(it) },
                        Consumer { Timber.e(it) })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Returns a ContactImportViewModel for any requested modelClass, so the unchecked cast is
     * needed.
     */
    class ContactImportViewModelFactory(
            private val systemContactsUtils: ContactsRepository
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ContactImportViewModel(systemContactsUtils) as T
    }

    /**
     * Marks an item selected when its value equals selectedAddress; a null selection marks
     * nothing.
     */
    fun mapContacts(contacts: List<LabeledAddressImport>, selectedAddress: String?): List<ContactImportAdapter.ContactImportListItem.ContactImportItem> {
        return contacts.map { ContactImportAdapter.ContactImportListItem.ContactImportItem(it.label, it.value, it.value == selectedAddress) }
    }
    /**
     * Each call makes a new random UUID. Empty names become null, and the imported contact is
     * editable.
     */
    fun ContactImportViewState.toContactItemModel(): ContactItemModel {
        return ContactItemModel(
            UUID.randomUUID(),
            firstName = firstName?.takeIf { it.isNotEmpty() },
            lastName = lastName?.takeIf { it.isNotEmpty() },
            null,
            email = selectionState.selectedEmail,
            mobile = selectionState.selectedPhoneNumber,
            inReach = null,
            isEditable = true
        )
    }
    /**
     * Lists the addresses of the current page only, with that page's own selection marked; a null
     * list gives an empty one.
     */
    fun SelectionState.buildList(): List<ContactImportAdapter.ContactImportListItem.ContactImportItem> {
        return when (page) {
            ImportPage.Phone -> if (availablePhoneNumbers != null)
                mapContacts(availablePhoneNumbers, selectedPhoneNumber) else listOf()
            ImportPage.Email -> if (availableEmailAddresses != null)
                mapContacts(availableEmailAddresses, selectedEmail) else listOf()
        }
    }
}
