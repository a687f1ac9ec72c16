/*
 * Reads and writes device capability records through a lower-level DAO, and masks the raw
 * capability bits on each read path so that only the capabilities enabled at construction stay
 * set. The mask is built once from the enabled set. findByUnitId and observeAll apply the mask to
 * what the DAO returns. save writes without masking, and turns any other CapabilityData into the
 * entity type first.
 */
package com.garmin.explore.database.inreach.messages.tables

import com.garmin.explore.database.common.setToBitmask
import com.garmin.explore.devicedefs.smart.Capabilities
import app.device.UnitId
import io.reactivex.Observable

class DbCapabilityDaoImpl(
    private val roomDao: CapabilityRoomDao,
    enabledInReachCapabilities: Set<Capabilities.InReachCapability>,
) : CapabilityDao {

    interface CapabilityRoomDao {
        suspend fun getByUnitId(
            unitId: UnitId
        ): DbCapabilityImpl?
        fun streamAll(): Observable<List<DbCapabilityImpl>>
        suspend fun insert(capability: DbCapabilityImpl)
    }

    /**
     * Computed once and ANDed with the stored bits, so a capability survives only if it is both
     * stored and enabled; for example, stored 0b0111 with mask 0b0101 reads back as 0b0101.
     */
    private val capabilityMask =
        enabledInReachCapabilities.setToBitmask(Capabilities.InReachCapability.values())

    override suspend fun findByUnitId(unitId: UnitId): DbCapabilityImpl? {
        return roomDao.getByUnitId(unitId)?.applyCapabilityMask()
    }

    override fun observeAll(): Observable<List<CapabilityData>> {
        return roomDao.streamAll().map<List<CapabilityData>> { datas -> datas.map { it.applyCapabilityMask() } }
    }

    /**
     * No mask is applied here; masking happens only when data is read back.
     */
    override suspend fun save(capabilityData: CapabilityData) {
        roomDao.insert(capabilityData.toEntity())
    }

    /**
     * Returns a masked copy and leaves the DAO's row as stored.
     */
    private fun DbCapabilityImpl.applyCapabilityMask(): DbCapabilityImpl {
        return copy(inReachCapabilitiesRaw = inReachCapabilitiesRaw and capabilityMask)
    }

    /**
     * Entities pass through unchanged; any other implementation is rebuilt field by field through
     * create.
     */
    private fun CapabilityData.toEntity(): DbCapabilityImpl {
        return when (this) {
            is DbCapabilityImpl -> this
            else -> DbCapabilityImpl.create(
                unitId = unitId,
                inReachCapabilities = inReachCapabilities,
                messagingCapabilities = messagingCapabilities,
                addressCapabilities = addressCapabilities,
                specialAddressCapabilities = specialAddressCapabilities,
                maxEmergencyMessageSize = maxEmergencyMessageSize,
                maxBinaryMessageSize = maxBinaryMessageSize,
                maxCasualMessageSize = maxCasualMessageSize,
            )
        }
    }
}
