package com.garmin.explore.database.inreach.messages.tables

import app.device.UnitId
import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.Capabilities.InReachCapability
import com.garmin.explore.devicedefs.smart.MessagingCapability
import io.reactivex.Observable
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * A device's capabilities saved through CapabilitySaver read back as the same sets and sizes, with
 * the inReach features that the store wasn't built for hidden on read but kept in the row.
 */
class DbCapabilityDaoImplTest {

    private class RowsByUnit : DbCapabilityDaoImpl.CapabilityRoomDao {
        val rows = LinkedHashMap<UnitId, DbCapabilityImpl>()
        override suspend fun getByUnitId(unitId: UnitId) = rows[unitId]
        override fun streamAll(): Observable<List<DbCapabilityImpl>> = Observable.just(rows.values.toList())
        override suspend fun insert(capability: DbCapabilityImpl) {
            rows[capability.unitId] = capability
        }
    }

    private val unit = UnitId(3_000_000_001u)

    @Test
    fun savedCapabilitiesReadBackMaskedToTheEnabledFeatures() = runBlocking {
        val rows = RowsByUnit()
        val dao = DbCapabilityDaoImpl(rows, setOf(InReachCapability.WEATHER, InReachCapability.TRACKING))
        val device = Capabilities(
            inReachCapabilities = setOf(InReachCapability.WEATHER, InReachCapability.CONTACT_SYNC),
            messagingCapabilities = setOf(MessagingCapability.CASUAL, MessagingCapability.MEDIA_MESSAGING),
            addressCapabilities = setOf(Capabilities.AddressCapability.IMEI),
            maxCasualMessageSize = UnsignedInt(160),
        )

        suspendCoroutineUninterceptedOrReturn<Any?> { CapabilitySaver.saveCapabilities(dao, unit, device, it) }

        val read = dao.findByUnitId(unit)!!
        assertEquals(setOf(InReachCapability.WEATHER), read.inReachCapabilities)
        assertEquals(device.messagingCapabilities, read.messagingCapabilities)
        assertEquals(device.addressCapabilities, read.addressCapabilities)
        assertEquals(emptySet<SpecialAddress>(), read.specialAddressCapabilities)
        assertEquals(UnsignedInt(160), read.maxCasualMessageSize)
        assertNull(read.maxBinaryMessageSize)
        assertEquals(device.inReachCapabilities, rows.rows.getValue(unit).inReachCapabilities)
        assertEquals(listOf(setOf(InReachCapability.WEATHER)), dao.observeAll().blockingFirst().map { it.inReachCapabilities })
        assertNull(dao.findByUnitId(UnitId(7u)))
    }
}
