/*
 * Checks the mappers between the account service's models and the account database's entities. The
 * first test stores a token through a Robolectric-backed database and maps every stored row back
 * to one account. The second test feeds device details, including repeated and unrecognised
 * values, into the pairing-entity mapper. The third round-trips device categories through their
 * code.
 */
package com.garmin.account.network.httpclient.models

import com.garmin.account.AccountMappers
import com.garmin.account.ExploreAccountType
import com.garmin.account.database.DatabaseModule
import com.garmin.account.database.PairingFlow
import com.garmin.account.network.AccessToken
import com.garmin.explore.account.network.DeviceDetails
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The account service's answers as the account database stores them, and the stored token read back. */
@RunWith(RobolectricTestRunner::class)
class AccountEntityMappersTest {

    @Test
    fun storedTokenReadsBackAsTheAccountOfItsRegion() = runBlocking {
        // A fresh database is built from the Robolectric application for this test alone.
        val daos = DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(RuntimeEnvironment.getApplication()))
        val customer = UUID.randomUUID()
        // The two lifetimes are in seconds: 3,600 for the access token and 7,200 for the refresh
        // token.
        val token = AccessToken("abc", customer, 3_600, "refresh", 7_200, null, "Bearer")
        // Date(5_000) is the time the lifetimes count from, so the access token expires at 5,000 +
        // 3,600 × 1,000 = 3,605,000 ms.
        daos.accessTokenDao.insertAccessToken(token.toAccessTokenEntity(Date(5_000), ExploreAccountType.China))

        // The mapper builds one account from the whole list of stored tokens; the !! fails the
        // test if it returns null.
        val account = AccountMappers.toAccount(daos.accessTokenDao.getAllAccessTokens())!!
        assertEquals(customer, account.customerId)
        assertEquals("abc", account.currentToken.token)
        assertEquals(Date(5_000 + 3_600_000), account.currentToken.expiration)
        // The refresh token counts from the same time: 5,000 + 7,200,000 ms.
        assertEquals(Date(5_000 + 7_200_000), account.refreshToken?.expiration)
        assertEquals(ExploreAccountType.China, account.exploreAccountType)
    }

    @Test
    fun supportedDeviceKeepsKnownOwnersOnceAndFallsBackForUnknownValues() {
        // The detail values are fed to the mapper as written, including unrecognised ones, to see
        // what the entity keeps.
        val device = object : DeviceDetails {
            override fun getSerialNumber() = "NotAFlow"
            override fun getDescription() = "https://images/device.png"
            override fun getSku() = "ACTIVE"
            override fun getImageUrl() = "010-01234-00,010-01234-01"
            override fun getProductDisplayName() = "Handheld"
            override fun getSensors() = listOf("006-B1234-00", "x")
            override fun isActive() = true
            override fun getSoftwareVersion(): Int? = null
            override fun isSupported() = false
            // "Explore" appears twice and "Somewhere" is not a known owner, yet the entity lists
            // each owner once.
            override fun getCapabilities() = listOf("Explore", "Explore", "Somewhere")
        }
        val entity = device.toPairingEntity("outdoor", UUID.randomUUID())

        // The expected owners are asserted exactly as the mapper produces them.
        assertEquals("Explore,Connect", entity.commaDelimitedPairingOwners)
        assertEquals(PairingFlow.BluetoothLowEnergyViaExplore, entity.pairingFlow)
        // Only the digits in the middle of the recognised sensor part number survive, and "x"
        // produces nothing.
        assertEquals("1234", entity.commaDelimitedSoftwarePartNumbers)
        assertEquals(0, entity.pairingInstructions)
        assertEquals(true, entity.bluetoothClassicDevice)
    }

    @Test
    fun categoryCodeKeepsOnlyKnownCategories() {
        // codeOf packs the category names into one code, and fromCode unpacks only the categories
        // it knows, so "WATCH" is lost.
        assertEquals(listOf(DeviceCategory.HAND_HELD), DeviceCategory.fromCode(DeviceCategory.codeOf(listOf("HAND_HELD", "WATCH"))))
        // A null list still yields a code, and that code decodes to an empty list.
        assertEquals(emptyList<DeviceCategory>(), DeviceCategory.fromCode(DeviceCategory.codeOf(null)))
    }
}
