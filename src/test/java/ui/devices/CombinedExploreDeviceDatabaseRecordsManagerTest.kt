/*
 * Builds a CombinedExploreDeviceDatabaseRecordsManager from doubles that answer by method name,
 * then reads the first combined record list it emits. The account DAO yields one token, and the
 * registered-device DAO yields one supported device entity and two registered units. The GCM cache
 * emits nothing. ExploreDeviceRetriever reads the devices that ConnectDevices.install puts in
 * place. The assertions check record order, each record's ConnectDevices unit ids and the first
 * record's paired field.
 */
package ui.devices

import app.device.UnitId
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.database.ExploreDeviceEntity
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import devices.ExploreDeviceRetriever
import devices.ExploreDeviceRetrieverTest.ConnectDevices
import devices.ExploreDeviceRetrieverTest.Companion.answering
import io.reactivex.Observable
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Each of the signed-in customer's registered devices gets one record, with the Connect app's
 * devices of the same unit.
 */
@RunWith(RobolectricTestRunner::class)
class CombinedExploreDeviceDatabaseRecordsManagerTest {

    @Test
    fun registeredDevicesAreCombinedWithTheConnectDevicesOfTheirUnit() {
        // Must run before the retriever is built and queried; the unit id 5 expected below comes
        // from the devices it installs.
        ConnectDevices.install()
        val customerId = UUID.randomUUID()
        val token = AccessTokenEntity(customerId, "token", expireInSeconds = 60, refreshToken = null,
            refreshTokenExpiresIn = null, scope = null, tokenType = null, startTime = Date(), exploreDeploymentEnvironment = 0)
        val supported = ExploreDeviceEntity(
            customerId = customerId, deviceFamily = "family", productDisplayName = "Device", imageUrl = null,
            commaDelimitedPartNumbers = null, commaDelimitedSoftwarePartNumbers = "006-B1",
            bluetoothClassicDevice = false, bluetoothLowEnergyDevice = true, commaDelimitedPairingOwners = null,
            pairingInstructions = 0,
        )
        val five = RegisteredDevice(customerId = customerId, unitId = UnitId(5u))
        val eight = RegisteredDevice(customerId = customerId, unitId = UnitId(8u))
        // One double serves both the manager and the retriever, so both read the same two units;
        // keys are DAO method names and values are what those methods return.
        val registeredDao = answering<RegisteredDeviceDao>(
            "getAll" to listOf(supported),
            "getAllByCustomerIdMaybe" to Observable.just(listOf(five, eight)),
        )
        val manager = CombinedExploreDeviceDatabaseRecordsManager(
            answering<AccessTokenDao>("getAccessTokenMaybe" to Observable.just(listOf(token))),
            registeredDao,
            answering<ExploreDeviceManager>(),
            GcmCacheDevicesDao(answering("observeAllDevices" to Observable.just(emptyList<Any>()))),
            ExploreDeviceRetriever(ContentProviderDeviceRetriever(RuntimeEnvironment.getApplication()), registeredDao),
        )

        // blockingFirst waits for the first emission only, so later updates from the observables
        // are never seen.
        val records = manager.combinedDeviceModelsList.blockingFirst()

        assertEquals(listOf(five, eight), records.map { it.exploreRegistered })
        // Unit five matches a ConnectDevices device with unitID 5, while unit eight matches none
        // and keeps its record with an empty list.
        assertEquals(listOf(listOf(5L), emptyList()), records.map { record -> record.connect.map { it.unitID } })
        // In this setup, where the GCM cache emits an empty list, the first record has no paired
        // device.
        assertNull(records[0].paired)
    }
}
