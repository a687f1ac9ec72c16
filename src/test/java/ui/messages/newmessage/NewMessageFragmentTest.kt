package ui.messages.newmessage

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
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
        val contacts = DatabaseFactory(app).createMessagesRepository().createContactsDao()
        runBlocking(Dispatchers.IO) { contacts.insertContact(ContactEntity(UUID.randomUUID(), "Ann", null, "ann@example.com", null, null, null)) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = NewMessageFragment().apply { arguments = NewMessageFragmentArgs().toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val typed = AddressModel("ann@example.com", null, MESSAGES_COMPOSE_ADDRESS_TYPE_EMAIL)
        val end = System.currentTimeMillis() + 10_000
        while (screen.matchExistingContact(typed).contact == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals("Ann", screen.matchExistingContact(typed).contact?.firstName)
        assertNull(screen.matchExistingContact(typed.copy(addressType = MESSAGES_COMPOSE_ADDRESS_TYPE_PHONE)).contact)
    }
}
