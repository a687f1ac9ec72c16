/*
 * Saves one timestamp to AlphaDataStore and then reads it back 1600 times from eight coroutines on
 * Dispatchers.Default at once. Every read is expected to return the saved Date.
 */
package datastore

import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The last timestamp of the tracked devices' locations, kept in the app's data store.
 */
@RunWith(RobolectricTestRunner::class)
class AlphaDataStoreTest {

    @Test
    fun readsOnSeveralThreadsAtOnceAllGiveTheSavedTimestamp() = runBlocking {
        val store = AlphaDataStore(RuntimeEnvironment.getApplication())
        val saved = Date(1_797_000_000_123L)
        store.saveTrackedDeviceLocationsLastTimestamp(saved)

        // Eight parallel jobs of 200 reads each; distinct collapses the 1600 results to a single
        // value only if all agree.
        val read = (1..8).map { async(Dispatchers.Default) { (1..200).map { store.readTrackedDeviceLocationsLastTimestamp() } } }
            .awaitAll().flatten()

        assertEquals(listOf(saved), read.distinct())
    }
}
