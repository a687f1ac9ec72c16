/*
 * Two tests of NewMessageFragment, each attached to a bare activity with a NavController that has
 * no graph and given default arguments; its dependencies come from the app's own injection. The
 * first test inserts a contact holding an e-mail and polls matchExistingContact until the contact
 * has loaded. It then checks that the same text typed as a phone matches nothing. The second test
 * enters one address twice in the chip row's search field, once with the Done action and once by
 * losing focus, and expects a single chip.
 */
package ui.messages.newmessage

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.tables.ContactEntity
import database.DatabaseFactory
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.messages.models.AddressModel
import ui.messages.models.MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL
import ui.messages.models.MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE

/** The new message screen as the app's component injects it: a typed address is matched to the stored contact that holds it, for its address type only. */
@RunWith(RobolectricTestRunner::class)
class NewMessageFragmentTest {

    @Test
    fun aTypedAddressGetsTheContactThatHoldsItForItsType() {
        val app = RuntimeEnvironment.getApplication()
        // The contact is written through the app's own DatabaseFactory, so the fragment must read
        // it from the same store.
        val contacts = DatabaseFactory(app).createMessagesRepository().createContactsDao()
        // Runs on Dispatchers.IO because Room refuses the main thread, and finishes before the
        // screen is opened.
        runBlocking(Dispatchers.IO) { contacts.insertContact(ContactEntity(UUID.randomUUID(), "Ann", null, "ann@example.com", null, null, null)) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = NewMessageFragment().apply { arguments = NewMessageFragmentArgs().toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val typed = AddressModel("ann@example.com", null, MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, idling the main looper each round, until the fragment's
        // loaded contacts include the typed e-mail.
        while (screen.matchExistingContact(typed).contact == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals("Ann", screen.matchExistingContact(typed).contact?.firstName)
        // Same text with the phone type matches no contact, so a match depends on the address type
        // as well as the text.
        assertNull(screen.matchExistingContact(typed.copy(addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE)).contact)
    }

    @Test
    fun anAddressTypedAgainAndLeftAddsNoSecondChip() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = NewMessageFragment().apply { arguments = NewMessageFragmentArgs().toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val chips = screen.requireView().findViewById<RecyclerView>(R.id.addressChips)
        // settle has no condition: 20 rounds of a 25 ms sleep and a looper drain, roughly half a
        // second.
        fun settle() = repeat(20) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        settle()
        // The Done action commits the typed text as a chip.
        chips.findViewById<EditText>(R.id.searchEditText).apply { setText("ann@example.com"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        settle()
        // The same address is entered again and this time left by losing focus instead of by Done.
        chips.findViewById<EditText>(R.id.searchEditText).apply { setText("ann@example.com"); requestFocus(); clearFocus() }
        settle()
        // The send-to label, the one chip and the entry.
        assertEquals(3, chips.adapter!!.itemCount)
    }
}
