/*
 * Shows one contact and lets the user create or edit it. It uses two transition scenes inside one
 * root: a read-only details scene and an edit scene. All screen state lives in one BehaviorRelay
 * of ContactDetailsState, which holds the stored contact, the in-progress edits and the current
 * view type. Text watchers, menu clicks and the stored-contact load each push a new copy of that
 * state, and the subscriptions made in onResume redraw the scenes, toolbar and validation markers
 * from it. onViewCreated must run before onResume, because it builds the scenes, seeds the relay
 * and fixes contactId. Saves and deletes run in IO coroutines, while state changes and navigation
 * go ahead at once without waiting for them.
 */
package ui.messages.contacts

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.fragment.navArgs
import androidx.transition.Scene
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ExploreContactDetailsFragmentBinding
import com.garmin.android.apps.explore.databinding.ExploreContactDetailsSceneBinding
import com.garmin.android.apps.explore.databinding.ExploreContactEditSceneBinding
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.logError
import pub.devrel.easypermissions.R as EasyPermissionsR
import ui.createNavigationHelper
import ui.hideSoftInput
import ui.map.download.DownloadStateListener
import ui.messages.contactDisplayName
import ui.messages.models.ContactItemModel
import ui.messages.thread.ThreadContactsDirections
import ui.setCompoundDrawableBounds
import ui.setTextIfChanged
import ui.setVisibleOrElse
import ui.tintCompoundDrawables
import ui.viewBindingDelegate

/**
 * Serves as a CoroutineScope for the data source writes. Its DownloadStateListener methods are
 * used here to report edit mode and to leave it.
 */
class ExploreContactDetailsFragment : BaseFragment(R.layout.explore_contact_details_fragment),
    CoroutineScope, DownloadStateListener {

    /**
     * As a SupervisorJob, a failed save or delete coroutine does not cancel the scope's other
     * coroutines.
     */
    private val job = SupervisorJob()

    private val views by viewBindingDelegate(ExploreContactDetailsFragmentBinding::bind)
    /**
     * Both scene bindings stay null until the matching scene's enter action first runs, and they
     * are nulled again in onDestroyView. Code that uses them goes through ?. and does nothing
     * while they are null.
     */
    private var detailsSceneBinding: ExploreContactDetailsSceneBinding? = null
    private var editSceneBinding: ExploreContactEditSceneBinding? = null

    /**
     * Public and lateinit, so both must be assigned before onResume, which reads
     * contactsDataSource straight away; reading either unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactsDataSource: ContactsDataSource
    lateinit var addressFormatter: AddressFormatter

    private val navArgs: ExploreContactDetailsFragmentArgs by navArgs()
    private val disposables = CompositeDisposable()

    /**
     * Assigned once in onViewCreated, from the saved bundle, the nav argument or a random UUID, in
     * that order.
     */
    private lateinit var contactId: UUID

    /**
     * A BehaviorRelay replays its latest value, so each subscription added in onResume renders the
     * current state as soon as it subscribes.
     */
    private val stateRelay = BehaviorRelay.create<ContactDetailsState>()

    /**
     * True only when both a contact id and imported data are given. That case opens straight in
     * Edit, and Save then moves on to the thread's recipients when fromThread is set.
     */
    val saveOnly: Boolean by lazy { navArgs.contactUuid != null && navArgs.importedModel != null }

    /**
     * Plain launch blocks start on the main thread; the save and delete blocks pass Dispatchers.IO
     * explicitly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var editScene: Scene
    private lateinit var detailsScene: Scene

    /**
     * The scene bindings point into the destroyed view hierarchy, so they are dropped here and
     * rebuilt when a scene is next entered.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        detailsSceneBinding = null
        editSceneBinding = null
    }

    /**
     * clear(), not dispose(), keeps the CompositeDisposable usable, so onResume can add fresh
     * subscriptions on the next resume.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Reloads the stored contact on every resume. mergeWith folds it into the in-progress
        // edits, so the user's typing is kept. The contact is loaded on the io thread and the
        // relay is fed on the main thread; each consumer below switches to the main thread itself.
        disposables.add(
            contactsDataSource.getExploreContact(contactId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The relay is seeded in onViewCreated, so the null branch is reached only if
                    // onResume runs without that seeding.
                    val state = stateRelay.value
                    if (state != null) {
                        stateRelay.accept(
                            state.copy(
                                existingContact = it,
                                editedContact = state.editedContact.mergeWith(it)
                            )
                        )
                    } else {
                        logError("Unexpectedly null BehaviorRelay")
                    }
                }
        )

        // Redraws both scenes only when the stored contact changes. The contact is wrapped in
        // Optional because RxJava streams cannot carry null, and distinctUntilChanged compares the
        // wrapped values. withLatestFrom pairs each change with the latest edited contact.
        disposables.add(
            stateRelay
                .map { Optional.ofNullable(it.existingContact) }
                .distinctUntilChanged()
                .withLatestFrom(stateRelay.map { it.editedContact }) { existingContact, editedContact ->
                    Pair(
                        existingContact,
                        editedContact
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pair ->
                    stateRelay.value?.viewType?.let(::updateToolbar)
                    // orElse(null) turns an empty Optional back into null, and showDetails ignores
                    // null.
                    showDetails(pair.first.orElse(null))
                    showEditedContact(pair.second)
                }
        )

        // Runs on every edit. For example, clearing the first name shows firstNameRequired at
        // once.
        disposables.add(
            stateRelay
                .map { it.editedContact }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateValidationErrors(it) }
        )

        // Save is enabled only when the edits are valid and differ from the stored contact.
        // distinctUntilChanged touches the menu item only when that result flips.
        disposables.add(
            stateRelay
                .map { hasChanges(it) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { views.toolbar.menu.findItem(R.id.menuItemSave)?.isEnabled = it }
        )

        // Filtering on viewType keeps typing from replaying the transition. Only a real mode
        // change swaps scenes, and the entered scene's enter action then rebinds and fills its
        // views.
        disposables.add(
            stateRelay
                .map { it.viewType }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val transition = TransitionInflater.from(requireContext())
                        .inflateTransition(R.transition.contact_details)
                    // The toolbar is updated before the scene changes, so the title and menu items
                    // match the mode being entered.
                    updateToolbar(it)

                    when (it) {
                        ContactDetailsViewType.Details -> TransitionManager.go(
                            detailsScene,
                            transition
                        )
                        // Create and Edit share one scene; setupEditScene hides the delete button
                        // only for Create.
                        ContactDetailsViewType.Create,
                        ContactDetailsViewType.Edit -> TransitionManager.go(editScene, transition)
                    }
                }
        )
    }

    /**
     * Saving the whole state keeps unsaved edits and the current mode across recreation. contactId
     * is checked first, because it is unset if the view was never created.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(EDIT_CONTACT_STATE, stateRelay.value)
        if (::contactId.isInitialized) {
            outState.putSerializable(CONTACT_ID, contactId)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupScenes()

        val savedState = savedInstanceState?.getParcelable<ContactDetailsState>(EDIT_CONTACT_STATE)
        // With nothing saved, the state is seeded from the nav args and existingContact starts
        // null until onResume loads it. For example, no contactUuid gives Create; an id plus an
        // imported model gives Edit; an id alone gives Details, with empty edits.
        if (savedState == null) {
            stateRelay.accept(
                ContactDetailsState(
                    existingContact = null,
                    editedContact = navArgs.importedModel?.toEditedContact() ?: EditedContact(),
                    viewType = when {
                        navArgs.contactUuid == null -> ContactDetailsViewType.Create
                        navArgs.importedModel != null -> ContactDetailsViewType.Edit
                        else -> ContactDetailsViewType.Details
                    }
                )
            )
        } else {
            // A restored state still gets its stored contact reloaded and merged in onResume.
            stateRelay.accept(savedState)
        }

        // With no contact id, a random id is used and kept across recreation, so saving a created
        // contact stores it under a new id.
        contactId = savedInstanceState?.getSerializable(CONTACT_ID) as? UUID
            ?: navArgs.contactUuid?.let(UUID::fromString) ?: UUID.randomUUID()

        // The menu is inflated here, so its items exist before the onResume subscriptions look
        // them up with findItem.
        views.toolbar.inflateMenu(R.menu.explore_contact_details_menu)
        views.toolbar.setTitle(R.string.navigation_title_contact_details)

        views.toolbar.setNavigationOnClickListener(::onNavigateUp)
        views.toolbar.setOnMenuItemClickListener(::onMenuItemClicked)
    }

    /**
     * True only in Edit mode with saveOnly false. Create and save-only editing return false, so up
     * navigation leaves the screen in those cases.
     */
    override fun isDownloading(): Boolean {
        return !saveOnly && stateRelay.value?.viewType == ContactDetailsViewType.Edit
    }

    /**
     * Returns to Details without saving and hides the keyboard first. The leftover edits stay in
     * state until the Edit item resets them.
     */
    override fun onDownloadUpdated() {
        (activity?.currentFocus as? EditText)?.hideSoftInput()

        val state = stateRelay.value
        if (state != null) {
            stateRelay.accept(
                state.copy(
                    viewType = ContactDetailsViewType.Details
                )
            )
        } else {
            logError("Unexpectedly null BehaviorRelay")
        }
    }

    /**
     * For example, pressing up while editing a stored contact goes back to Details, while pressing
     * up in Create or Details leaves the screen.
     */
    private fun onNavigateUp(view: View) {
        if (isDownloading()) {
            onDownloadUpdated()
        } else {
            createNavigationHelper().navigateUp()
        }
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean {
        when (item.itemId) {
            // Entering Edit rebuilds the edits from the stored contact, which discards anything
            // left over from an earlier edit session. With no stored contact, the edits start
            // empty.
            R.id.menuItemEdit -> {
                val state = stateRelay.value
                if (state != null) {
                    stateRelay.accept(
                        state.copy(
                            editedContact = state.existingContact?.toEditedContact() ?: EditedContact(),
                            viewType = ContactDetailsViewType.Edit
                        )
                    )
                } else {
                    logError("Unexpectedly null BehaviorRelay")
                }
            }
            R.id.menuItemSave -> {
                (activity?.currentFocus as? EditText)?.hideSoftInput()

                // The model is built from the current edits before the coroutine starts, so the IO
                // save writes this snapshot even if the state changes meanwhile.
                val contactItemModel = stateRelay.value!!.editedContact.toContactItemModel(
                    contactId,
                    addressFormatter
                )
                launch(Dispatchers.IO) {
                    contactsDataSource.saveExploreContact(contactItemModel)
                }

                // Navigates to the recipients screen only when the screen was opened from a thread
                // and saveOnly is true; otherwise the screen stays on Details.
                navArgs.fromThread?.also { threadId ->
                    if (saveOnly) {
                        createNavigationHelper().navigateToDirections(
                            ThreadContactsDirections.toMessageRecipients(
                                threadId
                            )
                        )
                    }
                }

                // Setting existingContact to the saved model without waiting for the write makes
                // hasChanges false, which disables Save. It also makes the Optional stream redraw
                // the details scene.
                val state = stateRelay.value
                if (state != null) {
                    stateRelay.accept(
                        state.copy(
                            existingContact = contactItemModel,
                            viewType = ContactDetailsViewType.Details
                        )
                    )
                } else {
                    logError("Unexpectedly null BehaviorRelay")
                }
            }
        }
        return true
    }

    /**
     * The delete runs in the background while navigation happens at once, without waiting for the
     * delete to finish.
     */
    private fun onDeleteClicked(view: View) {
        launch(Dispatchers.IO) {
            contactsDataSource.deleteContact(contactId)
        }
        createNavigationHelper().navigateUp()
    }

    /**
     * Also runs from the stored-contact stream, so the Edit item updates once isEditable is known.
     */
    private fun updateToolbar(viewType: ContactDetailsViewType) {
        views.toolbar.setTitle(when (viewType) {
            ContactDetailsViewType.Details -> R.string.navigation_title_contact_details
            ContactDetailsViewType.Edit -> R.string.contact_management_title_edit_contact
            ContactDetailsViewType.Create -> R.string.navigation_title_create_alpha_contact
        })

        // Defaults to editable while no stored contact is loaded. A loaded read-only contact never
        // shows the Edit item.
        val isEditable = stateRelay.value?.existingContact?.isEditable ?: true
        views.toolbar.menu.findItem(R.id.menuItemEdit)?.isVisible =
                viewType == ContactDetailsViewType.Details && isEditable
        views.toolbar.menu.findItem(R.id.menuItemSave)?.isVisible =
                viewType == ContactDetailsViewType.Edit || viewType == ContactDetailsViewType.Create
    }

    /**
     * Does nothing until the edit scene has been bound. The type codes passed to isNotAddressType
     * match the ones given at setup below.
     */
    private fun updateValidationErrors(contact: EditedContact) {
        editSceneBinding?.also {
            it.firstNameRequired.setVisibleOrElse(contact.hasNoFirstName())
            it.lastNameRequired.setVisibleOrElse(contact.hasNoLastName())
            // This marker is switched between VISIBLE and INVISIBLE directly, not through
            // setVisibleOrElse.
            it.contactTypeRequired.visibility = if (contact.hasNoAddress()) View.VISIBLE else View.INVISIBLE

            it.invalidInReach.setVisibleOrElse(
                addressFormatter.isNotAddressType(
                    contact.inReach,
                    1
                )
            )
            it.invalidMobile.setVisibleOrElse(
                addressFormatter.isNotAddressType(
                    contact.mobile,
                    0
                )
            )
            it.invalidEmail.setVisibleOrElse(
                addressFormatter.isNotAddressType(
                    contact.email,
                    2
                )
            )
        }

    }

    /**
     * For example, a new contact with a first name, a last name and a valid mobile, compared with
     * a null existingContact, compares against null and so returns true. Reverting every field to
     * the stored values returns false again.
     */
    private fun hasChanges(state: ContactDetailsState): Boolean {
        return state.editedContact.let { it.isValid() && it != state.existingContact?.toEditedContact() }
    }

    /**
     * A null receiver counts as invalid, so hasChanges never enables Save for missing edits.
     */
    private fun EditedContact?.isValid(): Boolean {
        if (this == null) {
            return false
        }
        return !hasNoFirstName() && !hasNoLastName() && !hasNoAddress() &&
            !addressFormatter.isNotAddressType(mobile, 0) &&
            !addressFormatter.isNotAddressType(inReach, 1) &&
            !addressFormatter.isNotAddressType(email, 2)
    }

    /**
     * A null contact leaves the details scene untouched, which keeps it blank until the load
     * finishes.
     */
    private fun showDetails(contact: ContactItemModel?) {
        contact?.also { contactItemModel ->
            detailsSceneBinding?.also { binding ->
                binding.contactOrganization.setVisibleOrElse(!contactItemModel.organization.isNullOrBlank())
                binding.contactMobileGroup.setVisibleOrElse(!contactItemModel.mobile.isNullOrBlank())
                binding.contactEmailGroup.setVisibleOrElse(!contactItemModel.email.isNullOrBlank())
                binding.contactInreachGroup.setVisibleOrElse(!contactItemModel.inReach.isNullOrBlank())

                binding.contactFriendlyName.text =
                    contactItemModel.contactDisplayName()
                binding.contactOrganization.text = contactItemModel.organization
                binding.contactMobileValue.setText(contactItemModel.mobile)
                binding.contactEmailValue.setText(contactItemModel.email)
                binding.contactInreachValue.setText(contactItemModel.inReach)

                binding.contactReadOnlyLabel.setVisibleOrElse(!contactItemModel.isEditable)
            }
        }
    }

    /**
     * Fills the edit fields from state. A value already in state cannot loop back through the text
     * watchers, because each watcher drops text that equals what the state holds.
     */
    private fun showEditedContact(contact: EditedContact) {
        editSceneBinding?.also {
            it.contactFirstName.setTextIfChanged(contact.firstName.orEmpty())
            it.contactLastName.setTextIfChanged(contact.lastName.orEmpty())
            it.contactOrganization.setTextIfChanged(contact.organization.orEmpty())
            it.contactMobileValue.setTextIfChanged(contact.mobile.orEmpty())
            it.contactEmailValue.setTextIfChanged(contact.email.orEmpty())
            it.contactInreachValue.setTextIfChanged(contact.inReach.orEmpty())

            // Each old-value label is shown only when its replaced value is non-blank; otherwise
            // it is hidden by setVisibleOrElse.
            it.contactMobileOldValue.setVisibleOrElse(!contact.replacedMobile.isNullOrBlank())
            it.contactMobileOldValue.text = contact.replacedMobile

            it.contactEmailOldValue.setVisibleOrElse(!contact.replacedEmail.isNullOrBlank())
            it.contactEmailOldValue.text = contact.replacedEmail

            it.contactInreachOldValue.setVisibleOrElse(!contact.replacedInReach.isNullOrBlank())
            it.contactInreachOldValue.text = contact.replacedInReach

            updateValidationErrors(contact)
        }
    }

    /**
     * Connects one field to the state: each text change writes a copied EditedContact into the
     * relay. When addressType is given, the field is reformatted once it loses focus.
     */
    private fun EditText.applyChangesToEditedContact(
        getter: (EditedContact) -> String?,
        copier: (EditedContact, String) -> EditedContact,
        addressType: Int? = null
    ) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(text: CharSequence, p1: Int, p2: Int, p3: Int) {
                stateRelay.value?.editedContact?.also {
                    val newValue = text.toString()
                    // This equality check is what stops a feedback loop when showEditedContact
                    // writes back a value the state already holds.
                    if (newValue != getter(it)) {
                        val state = stateRelay.value
                        if (state != null) {
                            stateRelay.accept(state.copy(editedContact = copier(it, newValue)))
                        } else {
                            logError("Unexpectedly null BehaviorRelay")
                        }
                    }
                }
            }
        })
        val editText = this
        // The reformatted text passes through the watcher above, so the formatted value also ends
        // up in state. Name fields pass no addressType and are never reformatted.
        setOnFocusChangeListener { _, isFocused ->
            if (isFocused.not() && addressType != null) {
                editText.setTextIfChanged(
                    addressFormatter.formatAddress(
                        editText.text.toString(),
                        addressType
                    )
                )
            }
        }
    }

    private fun bindDetailsScene(root: ViewGroup) {
        // The scene's layout is the root's only child once the scene has been entered, so index 0
        // is that inflated layout.
        detailsSceneBinding = ExploreContactDetailsSceneBinding.bind(root.getChildAt(0))
    }

    private fun setupEditScene(root: ViewGroup, isCreate: Boolean) {
        // Each time a layout scene is entered it inflates fresh views, so listeners and
        // strike-through flags are applied again on every entry.
        editSceneBinding = ExploreContactEditSceneBinding.bind(root.getChildAt(0))
        editSceneBinding?.also { binding ->
            binding.contactFirstName.applyChangesToEditedContact(EditedContact::firstName, { editedContact, text ->
                editedContact.copy(firstName = text)
            })
            binding.contactLastName.applyChangesToEditedContact(EditedContact::lastName, { editedContact, text ->
                editedContact.copy(lastName = text)
            })
            binding.contactOrganization.applyChangesToEditedContact(EditedContact::organization, { editedContact, text ->
                editedContact.copy(organization = text)
            })
            // Address types: 0 = mobile, 1 = inReach, 2 = email
            binding.contactMobileValue.applyChangesToEditedContact(EditedContact::mobile, { editedContact, text ->
                editedContact.copy(mobile = text)
            }, 0)
            binding.contactEmailValue.applyChangesToEditedContact(EditedContact::email, { editedContact, text ->
                editedContact.copy(email = text)
            }, 2)
            binding.contactInreachValue.applyChangesToEditedContact(EditedContact::inReach, { editedContact, text ->
                editedContact.copy(inReach = text)
            }, 1)

            binding.contactDelete.setVisibleOrElse(!isCreate)
            binding.contactDelete.setCompoundDrawableBounds(
                R.drawable.ic_delete,
                R.dimen.contact_edit_icon_size,
                R.dimen.contact_edit_icon_size
            )
            binding.contactDelete.tintCompoundDrawables(EasyPermissionsR.color.colorPrimary)
            binding.contactDelete.setOnClickListener(::onDeleteClicked)

            // Show old values with a strikethrough
            binding.contactMobileOldValue.paintFlags =
                binding.contactMobileOldValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.contactEmailOldValue.paintFlags =
                binding.contactEmailOldValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.contactInreachOldValue.paintFlags =
                binding.contactInreachOldValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Both scenes share one root and cache their layouts. The enter actions run after inflation,
     * so each one binds the new views and then fills them from the relay.
     */
    private fun setupScenes() {
        detailsScene = Scene.getSceneForLayout(
            views.contactDetailsSceneRoot,
            R.layout.explore_contact_details_scene,
            requireContext()
        ).also {
            it.setEnterAction { bindDetailsScene(it.sceneRoot); showDetails(stateRelay.value?.existingContact) }
        }

        editScene = Scene.getSceneForLayout(
            views.contactDetailsSceneRoot,
            R.layout.explore_contact_edit_scene,
            requireContext()
        ).also {
            // isCreate is read from the relay at entry time, so the delete button follows the
            // current mode.
            it.setEnterAction {
                setupEditScene(
                    it.sceneRoot,
                    stateRelay.value?.viewType == ContactDetailsViewType.Create
                )
                showEditedContact(stateRelay.value!!.editedContact)
            }
        }
    }

    /**
     * Bundle keys, used only by onSaveInstanceState and onViewCreated.
     */
    companion object {
        private const val EDIT_CONTACT_STATE = "EDIT_CONTACT_STATE"
        private const val CONTACT_ID = "CONTACT_ID"
    }
}
