/*
 * Seeds recipient data onto the first three regular threads without a preset that the messages DAO
 * returns. Each of those threads gets a different address set, and the third also gets an explicit
 * address.
 */
package ui.accountdetails

import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.MessageAddress

internal class SeedMessageThreadAddresses(private val fragment: DeveloperSettingsFragment) :
    suspend () -> Unit {

    override suspend fun invoke() {
        val messagesDao = fragment.messagesDao
        // The threads returned here are the targets that get seeded below.
        val messages = messagesDao.getRegularThreadsWithoutPreset()
        val addresses1 = setOf(1, 2, 3)
        val addresses2 = setOf(1)
        val addresses3 = setOf(1, 5)
        // With fewer than three such threads nothing is written; with more than three, only the
        // first three change.
        if (messages.size >= 3) {
            messagesDao.updateThreadAddresses(
                messages[0].uuid,
                null,
                AddressSet(addresses1)
            )
            messagesDao.updateThreadAddresses(
                messages[1].uuid,
                null,
                AddressSet(addresses2)
            )
            // Only this thread gets an Addresses value; the first two pass null for it.
            messagesDao.updateThreadAddresses(
                messages[2].uuid,
                Addresses(setOf(MessageAddress("tester@mail.example"))),
                AddressSet(addresses3)
            )
        }
    }
}
