/*
 * Drives ContactImportViewModel with scripted event streams: a LoadDataEvent carrying a phone
 * contact's numbers and e-mails, an optional SelectAddressEvent and a RetryEvent. The RxJava test
 * observers on effects and state are subscribed before processInputs, so they capture everything
 * the events cause. With one e-mail, a chosen number ends in a single ContactAddedEffect. With two
 * e-mails, no effect comes out and the last state shows the Email page listing both addresses.
 */
package ui.messages.contacts

import org.robolectric.RuntimeEnvironment
import android.content.Context
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.messages.models.ContactItemModel

/** Importing a phone contact: its numbers and e-mails are offered page by page, the chosen ones make the contact. */
@RunWith(RobolectricTestRunner::class)
class ContactImportViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The repository is a real one over the Robolectric content resolver and resources; the
     * contact data itself reaches the view model only through the events.
     */
    private val viewModel = ContactImportViewModel(
        ContactsRepository(AddressFormatter(context), context.contentResolver, context.resources)
    )

    private fun contact(numbers: List<String>, emails: List<String>) = ContactItemModel(
        firstName = "Ann", availableMobileNumbers = numbers, availableEmailAddresses = emails
    )

    @Test
    fun chosenNumberMakesTheImportedContact() {
        val effects = viewModel.effects.test()

        // The three streams are given in the order load, select, retry.
        viewModel.processInputs(
            Observable.just(ContactsEvent.LoadDataEvent(contact(listOf("+15550001", "+15550002"), listOf("ann@x.com")))),
            Observable.just(ContactsEvent.SelectAddressEvent("+15550002")),
            Observable.just(ContactsEvent.RetryEvent),
        )

        // single() fails on zero or several effects, and the cast fails if the effect is of
        // another kind, so exactly one ContactAddedEffect must come out.
        val imported = (effects.values().single() as ContactImportEffect.ContactAddedEffect).contact
        assertEquals("Ann", imported.firstName)
        assertEquals("+15550002", imported.mobile)
        // The only e-mail is carried into the contact although no event chose it.
        assertEquals("ann@x.com", imported.email)
    }

    @Test
    fun severalEmailsAreOfferedAfterTheNumbersBeforeTheContactIsMade() {
        val effects = viewModel.effects.test()
        val states = viewModel.state.test()

        viewModel.processInputs(
            Observable.just(ContactsEvent.LoadDataEvent(contact(listOf("+15550001", "+15550002"), listOf("a@x.com", "b@x.com")))),
            Observable.just(ContactsEvent.RetryEvent),
        )

        // Two e-mails still need a choice, so no contact is made yet.
        effects.assertNoValues()
        assertEquals(ImportPage.Email, states.values().last().selectionState.page)
        // The last state lists one ContactImportItem per e-mail, in input order; the cast fails if
        // any row is of another kind.
        assertEquals(listOf("a@x.com", "b@x.com"), states.values().last().list.map { (it as ContactImportAdapter.ContactImportListItem.ContactImportItem).value })
    }
}
