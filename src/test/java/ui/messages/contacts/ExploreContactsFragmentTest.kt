/*
 * UI tests of the contacts screens under Robolectric. A custom App wires each fragment by hand to
 * real collaborators over one in-memory Room database. Contacts are saved either directly through
 * ContactsDataSource or through the detail form, and checks read the list adapter's current rows.
 * Loading ends off the main thread, so waitUntil polls while draining the main looper. Navigation
 * tests put a NavHostFragment over the app's graph starting at the contacts page and read the page
 * on top from the host's primary navigation fragment. The last test calls filterContacts directly
 * to check row order without any views.
 */
package ui.messages.contacts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.messages.database.MessagesDatabaseAccessor
import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import dagger.android.AndroidInjector
import hf.InjectingApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.messages.contacts.ContactListAdapter.ContactListItem
import ui.messages.models.AddressModel
import ui.messages.models.ContactItemModel

/** The contacts screen: the stored contacts by name, narrowed by the search field; a contact created from its form joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExploreContactsFragmentTest.App::class)
class ExploreContactsFragmentTest {

    class App : InjectingApplication() {
        /**
         * lazy builds the database once per application, so contacts saved by a test and the ones
         * the fragments read live in the same store; allowMainThreadQueries lets Room run queries
         * on the test's thread.
         */
        val messages by lazy {
            MessagesDatabaseAccessor(Room.inMemoryDatabaseBuilder(this, RoomMessagesDatabase::class.java).allowMainThreadQueries().build())
        }

        /**
         * Held once as well, so the contacts page, the detail form and the tests all share one
         * ContactsDataSource; a contact saved through any of them is visible to the others.
         */
        val contacts by lazy { ContactsDataSource(messages.createContactsDao(), messages.createInReachDeleteDao(), messages.createInReachTransactionDao()) }

        /**
         * Called with each injection target; a target that matches none of the checks below gets
         * nothing set.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is ExploreContactsFragment) {
                // Each injection builds a fresh AddressFormatter over this application rather than
                // sharing one.
                val formatter = AddressFormatter(this)
                ExploreContactsFragmentInjector.setAddressFormatter(target, formatter)
                ExploreContactsFragmentInjector.setContactsDataSource(target, contacts)
                ExploreContactsFragmentInjector.setContactsDao(target, messages.createPresetMessagesDao())
                ExploreContactsFragmentInjector.setContactsHelper(target, ContactsRepository(formatter, contentResolver, resources))
            }
            if (target is ExploreContactDetailsFragment) {
                ExploreContactDetailsFragmentInjector.setAddressFormatter(target, AddressFormatter(this))
                ExploreContactDetailsFragmentInjector.setContactsDataSource(target, contacts)
            }
            // The import page receives a view model factory over its own ContactsRepository, not a
            // view model, so the view model is created per fragment.
            if (target is ContactImportFragment) {
                ContactImportFragmentInjector.setViewModel(target, ContactImportViewModel.ContactImportViewModelFactory(
                    ContactsRepository(AddressFormatter(this), contentResolver, resources)))
            }
        }
    }

    /**
     * Keeps only Contact rows, dropping the other row kinds, so the result is the first names in
     * display order.
     */
    private fun ContactListAdapter.names() = currentList.filterIsInstance<ContactListItem.Contact>().map { it.model.firstName }

    /** The form's field that shows [hint], as a user tells the fields apart. */
    private fun View.fieldHinted(hint: String): EditText? = when {
        this is EditText && this.hint?.toString() == hint -> this
        // Walks the tree depth first and returns the first match, so when two fields share a hint
        // the one earlier in the tree wins.
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).fieldHinted(hint) }
        else -> null
    }

    /**
     * Checks done() for up to 5000 ms. Each round sleeps 20 ms, then idles the main looper so
     * posted work and LiveData deliveries run. A timeout returns silently, and the caller's
     * assertion then reports the failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Compares the whole list, order included, so a correct but unsorted list keeps waiting.
     */
    private fun waitFor(adapter: ContactListAdapter, names: List<String?>) = waitUntil { adapter.names() == names }

    /** Opens the contacts page in a nav host over the app's graph, as the app reaches it; gives the host's top page. */
    private fun openContactsPage(activity: AppCompatActivity): () -> Fragment {
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController exists on the next line.
        // Making it the primary navigation fragment lets it take back presses, which later tests
        // rely on.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The start destination is changed before the graph is assigned, so the contacts page, not
        // the graph's default, becomes the first page.
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.nav_graph).apply { setStartDestination(R.id.exploreContacts) }
        shadowOf(Looper.getMainLooper()).idle()
        // A lambda is returned instead of the fragment because the top page changes as the test
        // navigates.
        return { host.childFragmentManager.primaryNavigationFragment!! }
    }

    /** Taps [item] of the page's toolbar menu, as a user picks it. */
    private fun Fragment.tapMenuItem(item: Int) {
        // performIdentifierAction invokes the same menu callback a tap would; idling afterwards
        // runs any navigation it triggers.
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun storedContactsAreListedByNameAndNarrowedBySearch() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The cast holds because @Config installs App as the application.
        val contacts = (activity.application as App).contacts
        // runBlocking waits for both suspend saves to finish before the screen is opened.
        runBlocking {
            contacts.saveExploreContact(ContactItemModel(firstName = "Bob", email = "bob@example.com"))
            contacts.saveExploreContact(ContactItemModel(firstName = "Ann", mobile = "+15550100"))
        }

        // Added directly to the activity without a nav host, with default arguments.
        val fragment = ExploreContactsFragment().apply { arguments = ExploreContactsFragmentArgs().toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.contacts).adapter as ContactListAdapter
        // Bob was saved before Ann, so the expected order shows the list sorts by name, not by
        // insertion.
        waitFor(adapter, listOf("Ann", "Bob"))
        assertEquals(listOf("Ann", "Bob"), adapter.names())

        // Passing false only changes the text without submitting; the lowercase "bob" still has to
        // match "Bob".
        fragment.requireView().findViewById<SearchView>(R.id.searchView).setQuery("bob", false)
        waitFor(adapter, listOf("Bob"))
        assertEquals(listOf("Bob"), adapter.names())
    }

    @Test
    fun aContactSavedFromTheFormShowsInTheListAndAnEmptyFirstNameKeepsSaveOff() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val top = openContactsPage(activity)
        top().tapMenuItem(R.id.create_contact)

        // The create item has navigated to the form, so the top page must be the details fragment;
        // otherwise the cast fails.
        val form = (top() as ExploreContactDetailsFragment).requireView()
        // Fields are found by their hint text, because the form's fields are told apart by hint.
        val field = { hint: Int -> form.fieldHinted(activity.getString(hint))!! }
        // Last name and e-mail are filled while the first name stays empty.
        field(R.string.contact_field_placeholder_last_name).setText("Walker")
        field(R.string.contact_field_placeholder_email).setText("ann@example.com")
        // Idling lets the text changes reach the save item and the required-name message.
        shadowOf(Looper.getMainLooper()).idle()
        val save = form.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menuItemSave)
        val message = form.findViewById<TextView>(R.id.firstNameRequired)
        // With no first name, save is disabled and the required-name message is visible with its
        // string.
        assertFalse(save.isEnabled)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(activity.getString(R.string.alert_message_first_name_required), message.text.toString())

        // Filling the first name is enough to enable save.
        field(R.string.contact_field_placeholder_first_name).setText("Ann")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(save.isEnabled)
        // After saving, back returns through the nav host to the list page, which must show the
        // new contact through the shared data source.
        form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuItemSave, 0)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = (top() as ExploreContactsFragment).requireView().findViewById<RecyclerView>(R.id.contacts).adapter as ContactListAdapter
        waitFor(adapter, listOf("Ann"))
        assertEquals(listOf("Ann"), adapter.names())
    }

    /**
     * A picked phone contact with two numbers and two emails opens the import (as the page opens it for the picker's
     * contact); Next leads from its numbers to its emails, then to the new contact's form, whose saved contact is listed.
     */
    @Test
    fun aPickedContactIsImportedThroughItsNumberAndEmailPagesAndListed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val top = openContactsPage(activity)
        // Two numbers and two e-mails ensure both choice pages appear; with a single e-mail the
        // view model makes the contact without an e-mail page.
        val picked = ContactItemModel(firstName = "Ann", lastName = "Walker", availableMobileNumbers = listOf("+41446681800", "+41446681801"),
            availableEmailAddresses = listOf("ann@example.com", "ann@work.example.com"))
        // Navigates as the contacts page does for a picked contact, passing it as the argument.
        NavHostFragment.findNavController(top()).navigate(ContactsDirections.toExploreContactImport(picked))
        shadowOf(Looper.getMainLooper()).idle()

        val import = top() as ContactImportFragment
        val title = { import.requireView().findViewById<Toolbar>(R.id.toolbar).title?.toString() }
        // The toolbar title tells which import page is showing; this waits for the numbers page
        // before tapping Next.
        waitUntil { title() == activity.getString(R.string.title_import_phone_number) }
        import.tapMenuItem(R.id.menuItemNext)
        // The first Next moves to the e-mail page.
        waitUntil { title() == activity.getString(R.string.title_import_email) }
        assertEquals(activity.getString(R.string.title_import_email), title())
        import.tapMenuItem(R.id.menuItemNext)
        // The second Next leaves the import and opens the form.
        waitUntil { top() is ExploreContactDetailsFragment }

        val form = (top() as ExploreContactDetailsFragment).requireView()
        // The form arrives prefilled with the imported contact's first name.
        assertEquals("Ann", form.fieldHinted(activity.getString(R.string.contact_field_placeholder_first_name))!!.text.toString())
        form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuItemSave, 0)
        // Two back presses, each followed by idling, lead from the form through the import back to
        // the list.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); shadowOf(Looper.getMainLooper()).idle() }

        val adapter = (top() as ExploreContactsFragment).requireView().findViewById<RecyclerView>(R.id.contacts).adapter as ContactListAdapter
        waitFor(adapter, listOf("Ann"))
        assertEquals(listOf("Ann"), adapter.names())
    }

    @Test
    fun addContactShowsCreateContactWhichOpensTheNewContactPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val top = openContactsPage(activity)
        // addContact opens a popup list instead of navigating.
        top().tapMenuItem(R.id.addContact)

        // Collects every ListView in a view tree, depth first.
        fun View.lists(): List<ListView> = if (this is ListView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).lists() } }.orEmpty()
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(WindowManagerGlobal.getInstance()) as List<View>
        // single() requires exactly one ListView across all windows, which must be the popup's.
        val popup = windows.flatMap { it.lists() }.single()
        // The entry is matched by its text, so renaming or translating "Create contact" breaks the
        // lookup.
        val create = (0 until popup.adapter.count).single { popup.adapter.getItem(it).toString() == "Create contact" }
        // A null view is passed; the popup's item listener still receives the position.
        popup.performItemClick(null, create, 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(top() is ExploreContactDetailsFragment)
    }

    @Test
    fun aContactWithOnlyAnEmailShowsItsEmailRowAndNoMobileOrSatelliteRow() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The contact has only an e-mail and is saved before the page opens.
        runBlocking { (activity.application as App).contacts.saveExploreContact(ContactItemModel(firstName = "Bob", email = "bob@example.com")) }
        val top = openContactsPage(activity)
        val list = top().requireView().findViewById<RecyclerView>(R.id.contacts)
        waitFor(list.adapter as ContactListAdapter, listOf("Bob"))
        // Without a measure and layout pass the list binds no rows, and
        // findViewHolderForAdapterPosition only finds bound holders; 480 by 800 pixels leaves room
        // for the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // The first Contact row is used, skipping any rows of other kinds before it.
        val row = (list.adapter as ContactListAdapter).currentList.indexOfFirst { it is ContactListItem.Contact }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val details = (top() as ExploreContactDetailsFragment).requireView()
        val email = details.findViewById<EditText>(R.id.contact_email_value)
        // The form fills its fields asynchronously, so the test waits for the e-mail to appear.
        waitUntil { email.text.toString() == "bob@example.com" }
        assertEquals("bob@example.com", email.text.toString())
        assertTrue(email.isShown && details.findViewById<View>(R.id.contact_email_label).isShown)
        // isShown is false when the view or any ancestor is hidden; the resource entry name in the
        // message identifies the row that failed.
        for (id in listOf(R.id.contact_mobile_label, R.id.contact_mobile_value, R.id.contact_inreach_label, R.id.contact_inreach_value)) {
            assertFalse(activity.resources.getResourceEntryName(id), details.findViewById<View>(id).isShown)
        }
    }

    @Test
    fun nameMatchesComeBeforeAddressMatchesAndSocialAddressesLead() {
        val byAddress = ContactItemModel(firstName = "Zed", email = "ann@example.com")
        val byName = ContactItemModel(firstName = "Anna")
        val social = AddressModel("van@example.com", null, 3)
        val other = AddressModel("twitter", null, 4)

        val rows = ExploreContactsFragment.filterContacts(listOf(byAddress, byName), listOf(social, other), "an")

        // The matching social address comes first and NoItems follows it. Then comes the name
        // match before the address match, and "twitter" is left out.
        assertEquals(
            listOf(ContactListItem.SocialContact(social), ContactListItem.NoItems, ContactListItem.Contact(byName), ContactListItem.Contact(byAddress)),
            rows,
        )
    }
}
