/*
 * Exercises AddressFormatter in two ways. parseAddress turns raw text into an address model with a
 * numeric type: 0 for the phone number, 1 for the address whose domain gets rewritten, 2 for the
 * plain e-mail and -1 for unrecognised text, while blank text gives null. EditedContact.mergeWith
 * lays edits over a stored contact and records what each edit replaced. toContactItemModel then
 * formats every address through the same formatter.
 */
package ui.messages.contacts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.messages.models.ContactItemModel

/** Typed addresses become message addresses of their kind; an edited contact is saved with formatted addresses. */
@RunWith(RobolectricTestRunner::class)
class AddressFormatterTest {
    private val formatter = AddressFormatter(RuntimeEnvironment.getApplication())

    @Test
    fun typedAddressesAreClassifiedAndFormatted() {
        // Spaces and dashes are dropped but the leading plus is kept, so "+1 650-253-0000" becomes
        // "+16502530000" with type 0.
        val phone = formatter.parseAddress("+1 650-253-0000")!!
        assertEquals("+16502530000" to 0, phone.address to phone.addressType)
        // An address on this domain comes back on a different domain, typed 1.
        val inReach = formatter.parseAddress("ann@inreach.delorme.com")!!
        assertEquals("ann@inreach.garmin.com" to 1, inReach.address to inReach.addressType)
        assertEquals(2, formatter.parseAddress("ann@example.com")!!.addressType)
        // Unrecognised text still yields a model typed -1, whereas whitespace-only text on the
        // next line yields no model at all.
        assertEquals(-1, formatter.parseAddress("not an address")!!.addressType)
        assertNull(formatter.parseAddress("  "))
    }

    @Test
    fun editedContactKeepsTheReplacedAddressAndSavesFormattedOnes() {
        val stored = ContactItemModel(firstName = "Ann", mobile = "+16502530000", inReach = "ann@inreach.delorme.com")
        // Only the mobile is edited, and mergeWith takes the remaining fields from the stored
        // contact.
        val edited = EditedContact(mobile = "+1 650-253-0001").mergeWith(stored)

        // The stored mobile is remembered as replaced because the edit changed it; the untouched
        // address records no replacement.
        assertEquals("+16502530000", edited.replacedMobile)
        assertNull(edited.replacedInReach)
        assertTrue(edited.hasNoLastName())

        // Both addresses pass through the formatter here, so the unedited address is rewritten as
        // well, and the uuid passed in is kept.
        val saved = edited.toContactItemModel(stored.uuid, formatter)
        assertEquals("+16502530001", saved.mobile)
        assertEquals("ann@inreach.garmin.com", saved.inReach)
        assertEquals(stored.uuid, saved.uuid)
    }
}
