/*
 * Shows a searchable list of the app's stored contacts, optionally preceded by special addresses,
 * and lets the user open a contact or pick one address to return to the previous screen. In
 * onResume, three streams are combined: stored contacts, special addresses (only in pick-address
 * mode) and search text. The combined values go through filterContacts, and the result is
 * submitted to the adapter built in onViewCreated. Importing from the system address book is gated
 * on READ_CONTACTS through EasyPermissions and then launches the system picker with request code
 * 256 (import or open) or 257 (pick one address), which onActivityResult dispatches on. Rx
 * subscriptions are dropped in onPause and rebuilt in onResume, and the coroutine job is cancelled
 * in onDestroy.
 */
package ui.messages.contacts

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.Menu
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ExploreContactsFragmentBinding
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import androidx.appcompat.content.res.AppCompatResources
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import timber.log.Timber
import ui.messages.contacts.ContactListAdapter.ContactAction
import ui.messages.contacts.ContactListAdapter.ContactListItem
import ui.createNavigationHelper
import ui.messages.MessagesDataSource
import ui.messages.contactDisplayName
import ui.messages.models.AddressModel
import ui.messages.models.ContactItemModel
import ui.messages.models.allAddresses
import ui.messages.newmessage.NewMessageFragment
import ui.messages.specialAddressModels
import ui.setVisibleOrElse
import ui.viewBindingDelegate

/**
 * Displays a list of Explore contacts and social addresses, allowing the user to select one.
 */
class ExploreContactsFragment : BaseFragment(R.layout.explore_contacts_fragment),
    EasyPermissions.PermissionCallbacks,
    SystemContactTypeSelectDialogFragment.SystemContactTypeListener,
    AddressSelectionListener,
    CoroutineScope {
    /**
     * Kept in the companion as a pure function so it can be passed by reference to combineLatest
     * in onResume.
     */
    companion object {
        /**
         * Example with query "an": a contact is kept if its display name or any of its addresses
         * contains "an", ignoring case. Social addresses are kept if their address text contains
         * it. An empty query keeps every input item unfiltered.
         */
        fun filterContacts(
            allContacts: List<ContactItemModel>,
            socialContacts: List<AddressModel>,
            queryText: CharSequence
        ): List<ContactListItem> {
            var filtered = allContacts
            var filteredAddresses = socialContacts
            if (queryText.isNotEmpty()) {
                val nameMatch = filtered.filter { item ->
                    item.contactDisplayName().contains(queryText, ignoreCase = true)
                }
                val addressMatch = filtered.filter { item ->
                    item.allAddresses().any { address ->
                            address.address.contains(queryText, ignoreCase = true)
                        }
                }
                // Name matches come first and address-only matches after; distinct keeps the first
                // occurrence, so a contact matching both appears once, in its name-match position.
                filtered = (nameMatch + addressMatch).distinct()
                filteredAddresses = filteredAddresses.filter { item ->
                    val text = item.address
                    // Social addresses match when the query appears in the address,
                    // case-insensitively.
                    text.contains(queryText, ignoreCase = true)
                }
            }

            val contacts = filtered.map { item ->
                ContactListItem.Contact(item)
            }
            val addresses = filteredAddresses.map { item ->
                ContactListItem.SocialContact(item)
            }

            // social addresses are followed by a separator before the contacts
            val specialAddresses: List<ContactListItem> = if (addresses.isNotEmpty()) {
                // The separator is added only when at least one social address survives, so 2
                // addresses and 3 contacts give 6 items, while 0 addresses and 3 contacts give
                // just the 3 contacts.
                addresses + ContactListItem.NoItems
            } else {
                addresses
            }

            return specialAddresses + contacts
        }
    }
    /**
     * Written by updateMenuVisibility from picker availability and by onPermissionsDenied from the
     * rationale flag; read only when choosing whether import_contact is visible.
     */
    private var importContactAllowed = true
    /**
     * Refreshed in both onViewCreated and onResume, because a picker app may appear or disappear
     * while the fragment is stopped.
     */
    private var hasContactPicker = true
    /**
     * The setter also attaches the adapter to the RecyclerView, so this must be assigned only
     * while the view binding is valid; onResume dereferences it with !!, relying on onViewCreated
     * having set it first.
     */
    private var adapter: ContactListAdapter? = null
        set(value) {
            field = value
            binding.contacts.adapter = value
        }

    /**
     * Supervisor job, so one failing child coroutine does not cancel the others; launched
     * coroutines run on the main dispatcher until onDestroy cancels the job.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private val binding by viewBindingDelegate(ExploreContactsFragmentBinding::bind)
    private val navArgs by navArgs<ExploreContactsFragmentArgs>()
    private val disposables = CompositeDisposable()

    @Inject
    internal lateinit var contactResolver: ContactsRepository

    @Inject
    internal lateinit var messagesDataSource: MessagesDataSource

    @Inject
    internal lateinit var contactsDataSource: ContactsDataSource

    @Inject
    internal lateinit var dao: PresetMessagesDao

    @Inject
    internal lateinit var addressFormatter: AddressFormatter

    /**
     * Returns true at once when READ_CONTACTS is already granted; otherwise it starts a request
     * with a rationale and returns false, so callers do not launch the picker. The outcome arrives
     * later in onPermissionsGranted or onPermissionsDenied, carrying the same request code.
     */
    private fun ensureContactsPermission(requestCode: Int): Boolean {
        return when {
            EasyPermissions.hasPermissions(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) -> {
                true
            }
            else -> {
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        this,
                        requestCode,
                        Manifest.permission.READ_CONTACTS
                    )
                        .setRationale(getString(R.string.NSContactsUsageDescription))
                        .build()
                )
                false
            }
        }
    }

    override fun onSystemContactsSelected() {
        // Code 257 marks a one-off address pick, so the result goes to showAddressSelector rather
        // than the details screen.
        if (ensureContactsPermission(257)) {
            startContactPicker(257)
        }
    }

    /**
     * Called when an address from the selection dialog is selected
     */
    override fun onAddressSelected(address: AddressModel) {
        createNavigationHelper().setResultAndPop(NewMessageFragment.createAddressResultBundle(address))
    }

    /**
     * Open the import or contact details screen for the given contact
     * @param contact contact to open
     */
    private fun openContactDetails(contact: ContactItemModel) {
        // A contact with several addresses goes to the import screen; otherwise the details screen
        // opens with the contact and a null first argument.
        when {
            contact.hasMultipleAddresses() -> {
                createNavigationHelper().navigateToDirections(
                    ContactsDirections.toExploreContactImport(contact)
                )
            }
            else -> {
                createNavigationHelper().navigateToDirections(
                    ContactsDirections.toContactDetails(null, contact)
                )
            }
        }
    }

    /**
     * Selects the contact's only address directly if it passes the formatter check,
     * otherwise opens the address selection dialog.
     * @param contact contact that contains the addresses.
     */
    private fun showAddressSelector(contact: ContactItemModel) {
        val addressList = contact.allAddresses()
        when {
            // The formatter check runs before the size check, so a lone address that does not fit
            // its declared type still goes to the dialog instead of being returned. An empty
            // address list fails both checks and also reaches the dialog.
            addressList.any { address ->
                !addressFormatter.matchesAddressType(address.address, address.addressType)
            } -> {
                showAddressSelectDialog(contact)
            }
            addressList.size == 1 -> {
                onAddressSelected(addressList.first())
            }
            else -> {
                showAddressSelectDialog(contact)
            }
        }
    }

    private fun showAddressSelectDialog(contact: ContactItemModel) {
        AddressSelectDialog.newInstance(contact)
            .also {
                // The target fragment lets the dialog call back into this fragment's
                // AddressSelectionListener methods.
                it.setTargetFragment(this, 0)
            }.show(
                parentFragmentManager,
                "TAG_SHOW_ADDRESS_SELECTOR_DIALOG"
            )
    }

    private fun isContactPickerAvailable(): Boolean {
        // True only if some installed activity resolves a pick intent on the contacts content URI.
        return Intent(
            Intent.ACTION_PICK,
            ContactsContract.Contacts.CONTENT_URI
        ).resolveActivity(requireActivity().packageManager) != null
    }

    private fun launchContactImport() {
        if (ensureContactsPermission(256)) {
            startContactPicker(256)
        }
    }

    private fun hasContactsPermissionDeclared(): Boolean {
        val context = requireContext()
        // Checks the app's own manifest for READ_CONTACTS; if the package lookup fails, the error
        // is logged and the permission is treated as undeclared.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            )
            val requestedPermissions = packageInfo.requestedPermissions
            Manifest.permission.READ_CONTACTS in requestedPermissions
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
            false
        }
    }

    /**
     * Selects mobile.
     */
    override fun onMobileSelected() {
        // Launches a phone-typed picker under code 257 without first checking the permission.
        startContactPicker(257, Phone.CONTENT_TYPE)
    }

    /**
     * Selects email.
     */
    override fun onEmailSelected() {
        startContactPicker(257, Email.CONTENT_TYPE)
    }

    /**
     * Intent.setType clears the data URI set in the constructor, so a typed pick carries only the
     * MIME type, while a null mime leaves the plain contacts URI in place. A missing handler is
     * logged and nothing else happens.
     */
    private fun startContactPicker(requestCode: Int, mime: String? = null) {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).apply {
            if (mime != null) {
                type = mime
            }
        }
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            Timber.e(
                e,
                "System Contacts Unavailable"
            )
        }
    }

    /**
     * Update menu visibility
     */
    private fun updateMenuVisibility(menu: Menu) {
        importContactAllowed = isContactPickerAvailable()
        // Trace: if the permission is declared and a picker exists but not yet granted, perms is
        // true, so phone and email are shown and import_contact follows importContactAllowed. If
        // it is already granted, perms is false, phone and email are hidden, and import_contact
        // shows because contactsAllowed is true.
        val contactsAllowed = hasContactsPermissionDeclared() && hasContactPicker
        val hasNotContactPermission = contactsAllowed &&
                !EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_CONTACTS)
        val perms = hasNotContactPermission
        menu.findItem(R.id.import_phone)?.isVisible = perms
        menu.findItem(R.id.import_email)?.isVisible = perms
        menu.findItem(R.id.import_contact)?.isVisible = if (perms) {
            importContactAllowed
        } else {
            contactsAllowed
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick is ignored before any request code is examined.
        if (resultCode != Activity.RESULT_OK) return

        val uri = data?.data
        if (requestCode == 256 || requestCode == 257) {
            if (uri != null) {
                // With the permission granted, the contact is resolved through getContactByUri;
                // without it, getContactDetails is used on the returned URI instead.
                val contactData = when {
                    EasyPermissions.hasPermissions(requireContext(), Manifest.permission.READ_CONTACTS) -> {
                        contactResolver.getContactByUri(uri)
                    }
                    else -> {
                        contactResolver.getContactDetails(uri)
                    }
                }
                // An unresolved contact ends handling silently.
                contactData ?: return
                when (requestCode) {
                    257 -> { // 257 => one off address to pick
                        showAddressSelector(contactData)
                    }
                    else -> {
                        openContactDetails(contactData)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the RecyclerView does not outlive the view; the adapter field
        // keeps its old instance until onViewCreated replaces it.
        binding.contacts.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // clear rather than dispose keeps the composite reusable, since onResume adds fresh
        // subscriptions every time.
        disposables.clear()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The rationale flag also decides whether import_contact stays allowed. For code 257, a
        // dialog then offers typed pickers (onMobileSelected, onEmailSelected), which launch
        // without the permission; a denied 256 request does nothing further.
        val rationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
        importContactAllowed = rationale
        when (requestCode) {
            257 -> {
                SystemContactTypeSelectDialogFragment.newInstance(rationale)
                    .also {
                        it.setTargetFragment(this, 0)
                    }.show(
                        parentFragmentManager,
                        "TAG_SHOW_ADDRESS_TYPE_SELECT_DIALOG"
                    )
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Relaunches the untyped picker under the same request code, then notifies
        // messagesDataSource on the main dispatcher.
        startContactPicker(requestCode)
        launch {
            messagesDataSource.onContactReadPermissionsGranted()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onResume() {
        super.onResume()
        hasContactPicker = isContactPickerAvailable()
        updateMenuVisibility(binding.toolbar.menu)
        // When addToExploreContact is set, only editable contacts are listed. startWith supplies
        // an empty list so combineLatest can emit before the data source does.
        val contacts = contactsDataSource.getExploreContacts().map {
            it.filter { contact -> contact.isEditable || navArgs.addToExploreContact == null }
        }.startWith(emptyList<ContactItemModel>())
        // Special addresses load only in pick-address mode, with missing data mapped to an empty
        // list; otherwise a single empty list keeps combineLatest working.
        val socialContacts = when {
            navArgs.pickAddress -> {
                dao.observeSpecialAddresses()
                    .toObservable()
                    .map { specialAddressesHolder ->
                        specialAddressesHolder.specialAddresses?.specialAddressModels() ?: emptyList()
                    }.startWith(emptyList<AddressModel>())
                    .subscribeOn(Schedulers.io())
            }
            else -> {
                Observable.just(emptyList<AddressModel>())
            }
        }
        // The system-contacts button needs pick mode, a declared permission and an available
        // picker; its click starts the code 257 flow.
        val showSystemContacts = navArgs.pickAddress && hasContactsPermissionDeclared() && hasContactPicker

        binding.openSystemContacts.setVisibleOrElse(showSystemContacts)
        if (showSystemContacts) {
            binding.openSystemContacts.setOnClickListener {
                onSystemContactsSelected()
            }
        }

        // The search view is touched only on the main thread; filtering then moves to an io
        // thread.
        val searchObservable = binding.searchView.queryTextChanges()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())

        // combineLatest emits only after every source has emitted once, which the startWith values
        // and the search stream ensure, so the list appears as soon as the fragment resumes. Each
        // new value from any source reruns filterContacts on all three latest values.
        val combined = Observable.combineLatest(
            contacts,
            socialContacts,
            searchObservable,
            Function3(::filterContacts)
        ).subscribeOn(Schedulers.io())
            .observeOn(
            AndroidSchedulers.mainThread()
        )

        // Depends on onViewCreated having assigned the adapter, as with every !! use here; stream
        // errors are only logged.
        disposables.add(combined.subscribe(
                { list -> adapter!!.submitList(list) }, { error ->
                Timber.e(error)
            }))

        disposables.add(adapter!!.actionsStream.subscribe({ event ->
            when (event) {
                is ContactAction.Contact -> {
                    when {
                        // Normal mode opens the contact by uuid; add-to-contact mode also passes
                        // addToExploreContact and fromThread to the details screen.
                        navArgs.addToExploreContact == null -> {
                            createNavigationHelper().navigateToDirections(
                                ContactsDirections.toContactDetails(
                                    contactUuid = event.model.uuid.toString()
                                )
                            )
                        }
                        else -> {
                            createNavigationHelper().navigateToDirections(
                                ContactsDirections.toContactDetails(
                                    event.model.uuid.toString(),
                                    navArgs.addToExploreContact,
                                    navArgs.fromThread
                                )
                            )
                        }
                    }
                }
                is ContactAction.Address -> {
                    // Address taps return the address to the previous screen and pop this one.
                    createNavigationHelper().setResultAndPop(NewMessageFragment.createAddressResultBundle(event.addressModel))
                }
            }
        }, { error ->
            Timber.e(error)
        }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hasContactPicker = isContactPickerAvailable()
        // A close icon in pick-address mode, a back arrow otherwise; both navigate up after
        // clearing search focus.
        binding.toolbar.setNavigationIcon(when {
            navArgs.pickAddress -> {
                R.drawable.ic_close_white_24dp
            }
            else -> {
                R.drawable.ic_arrow_back_white_24dp
            }
        })
        binding.toolbar.setNavigationOnClickListener {
            binding.searchView.clearFocus()
            createNavigationHelper().navigateUp()
        }
        binding.toolbar.inflateMenu(R.menu.manage_contacts_menu)
        // Returns true for every item, so clicks are consumed even for ids not handled here. The
        // typed import items launch under code 256 without a permission check.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.create_contact -> {
                    createNavigationHelper().navigateToDirections(
                        ContactsDirections.toContactDetails()
                    )
                }
                R.id.import_contact -> {
                    launchContactImport()
                }
                R.id.import_email -> {
                    startContactPicker(256, Email.CONTENT_TYPE)
                }
                R.id.import_phone -> {
                    startContactPicker(256, Phone.CONTENT_TYPE)
                }
            }
            true
        }

        val menu = binding.toolbar.menu
        val addContact = menu.findItem(R.id.addContact)
        // The add-contact item is hidden while adding to an existing contact.
        addContact?.isVisible = navArgs.addToExploreContact == null

        // customization of the Search
        binding.searchView.isFocusable = false
        // Kept expanded and unfocused, and the close listener returns true after re-expanding, so
        // the search box never collapses.
        binding.searchView.isIconified = false
        binding.searchView.clearFocus()
        binding.searchView.setOnCloseListener {
            binding.searchView.isIconified = false
            true
        }

        adapter = ContactListAdapter(navArgs.pickAddress).apply {
            // Scroll state is restored only once the list has items, since the first combined
            // emission can be empty.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        // divider between list items
        binding.contacts.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            ).also {
                // The !! throws if the divider drawable cannot be loaded.
                it.setDrawable(
                    AppCompatResources.getDrawable(requireContext(), R.drawable.list_divider)!!
                )
            })
    }
}
