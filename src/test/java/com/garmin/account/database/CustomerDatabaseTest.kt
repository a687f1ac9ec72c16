/*
 * Works with the account database's DAOs for tokens and customer info, web-sync history, and
 * registered and catalogue devices. Each test writes through one DAO and reads the result back
 * through the reads the app uses, both suspend and Rx. DAO calls that block run on Rx's IO
 * scheduler or Kotlin's IO dispatcher.
 */
package com.garmin.account.database

import org.robolectric.RuntimeEnvironment
import app.device.UnitId
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account database as DatabaseProvider builds it: tokens, customers, sync history and devices. */
@RunWith(RobolectricTestRunner::class)
class CustomerDatabaseTest {
    private val daos = DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(RuntimeEnvironment.getApplication()))
    private val customer = UUID.randomUUID()

    /**
     * The token text includes the start, so a read shows which row it came from.
     */
    private fun token(customerId: UUID, start: Long, expiresIn: Long) =
        AccessTokenEntity(customerId, "token-$start", false, expiresIn, "refresh", null, false, "scope", "Bearer", Date(start), 0)

    @Test
    fun storesTheCustomerWithItsTokenAndReadsTheLatestExpiringToken() = runBlocking {
        val info = CustomerInfoEntity(customer, true, Date(1_000), "Walker", "Ann", "Ann Walker", "Walker", null, null, null, null, null, "user", "ann", 3)
        // Writes the token and the customer info in one call.
        daos.accessTokenDao.replaceAccessTokenAndCustomerInfo(token(customer, 10_000, 3_600), info)
        // The other customer's token expires at 20 000 ms + 60 s = 80 000 ms, while the first
        // expires at 10 000 ms + 3 600 s = 3 610 000 ms.
        daos.accessTokenDao.insertAccessToken(token(UUID.randomUUID(), 20_000, 60))

        assertEquals(info, daos.accessTokenDao.getCustomerInfo(customer))
        // With the expiries above, the latest-expiring token belongs to the first customer.
        assertEquals(customer, daos.accessTokenDao.getAllAccessTokens()?.customerId)
        // Gives only one entry, the first customer's, although two token rows exist.
        assertEquals(listOf(customer), daos.accessTokenDao.getAccessTokenSingle().subscribeOn(Schedulers.io()).blockingGet().map { it.customerId })

        daos.accessTokenDao.markAccessTokenInvalid(customer)
        // Marking a token invalid changes that flag on the row rather than removing it.
        assertEquals(true, daos.accessTokenDao.getAllAccessTokens()?.accessTokenInvalid)
        daos.accessTokenDao.deleteAccessToken(customer)
        // Once the first customer's row is gone, the other customer's token is the only one left
        // and so the latest.
        assertEquals("token-20000", daos.accessTokenDao.getAllAccessTokens()?.accessToken)
        // An unknown customer gives null rather than throwing.
        assertNull(daos.accessTokenDao.getCustomerInfo(UUID.randomUUID()))
    }

    @Test
    fun keepsOnlyTheLastSuccessfulSyncOfACustomer() = runBlocking {
        val history = daos.exploreWebSyncHistoryDao
        assertNull(history.getLastSuccessfulSyncTimeSuspendable(customer))
        // blockingAwait makes each insert finish before the next one, so the later date is written
        // last.
        history.insertSyncHistory(customer, Date(5_000)).subscribeOn(Schedulers.io()).blockingAwait()
        history.insertSyncHistory(customer, Date(9_000)).subscribeOn(Schedulers.io()).blockingAwait()

        // The second insert replaces the first, and both reads see only 9 000 ms.
        assertEquals(Date(9_000), history.getLastSuccessfulSyncTimeSuspendable(customer)?.lastSuccessfulSyncTime)
        assertEquals(Date(9_000), history.getLastSuccessfulSyncTimeFlowable(customer).blockingFirst().get().lastSuccessfulSyncTime)
    }

    @Test
    fun replacesACustomersDevicesAndFindsCatalogueDevicesByPartNumber() = runBlocking {
        val devices = daos.deviceDao
        val kept = RegisteredDevice(customerId = customer, unitId = UnitId(1u), productName = "kept")
        val dropped = RegisteredDevice(customerId = customer, unitId = UnitId(2u), productName = "dropped")
        // The device DAO's calls that block run on the IO dispatcher instead of the test thread.
        withContext(Dispatchers.IO) {
            devices.replaceDevicesByCustomer(listOf(kept, dropped), customer)
            // Returns the customer's devices that are not in the given list: here only "dropped".
            assertEquals(listOf("dropped"), devices.getDevicesForCustomer(customer, listOf(kept)).map { it.productName })
            // Replacing with just "kept" removes "dropped" from the customer's devices.
            devices.replaceDevicesByCustomer(listOf(kept), customer)
            assertEquals(listOf("kept"), devices.getByCustomerId(customer).map { it.productName })

            devices.replaceDevices(listOf(
                ExploreDeviceEntity(customerId = customer, deviceFamily = "a", productDisplayName = "A", imageUrl = null, commaDelimitedPartNumbers = null,
                    commaDelimitedSoftwarePartNumbers = "006-B1,006-B2", bluetoothClassicDevice = false, bluetoothLowEnergyDevice = true,
                    commaDelimitedPairingOwners = "Explore", pairingInstructions = 0),
            ))
        }
        // A part number matching any entry in the comma-separated list finds that device; the call
        // returns the deleted entity.
        assertEquals("A", devices.deleteDeviceSuspend(setOf("006-B2"))?.productDisplayName)
        // A part number found in no entry gives null.
        assertNull(devices.deleteDeviceSuspend(setOf("006-B3")))
    }
}
