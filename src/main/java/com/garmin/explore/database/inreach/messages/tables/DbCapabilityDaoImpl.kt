package com.garmin.explore.database.inreach.messages.tables

import com.garmin.explore.database.common.setToBitmask
import com.garmin.explore.devicedefs.smart.Capabilities
import app.device.UnitId
import io.reactivex.Observable

class DbCapabilityDaoImpl(
    private val roomDao: CapabilityRoomDao,
    enabledInReachCapabilities: Set<Capabilities.InReachCapability>,
) : DbCapabilityDao {

    interface CapabilityRoomDao {
        suspend fun getByUnitId(
            unitId: UnitId
        ): DbCapabilityImpl?
        fun streamAll(): Observable<List<DbCapabilityImpl>>
        suspend fun insert(capability: DbCapabilityImpl)
    }

    /**
     * Bitmask of the enabled inReach capabilities; stored bits outside it are hidden on every
     * read.
     */
    private val capabilityMask =
        setToBitmask(enabledInReachCapabilities, Capabilities.InReachCapability.values())

    override suspend fun findByUnitId(unitId: UnitId): DbCapabilityImpl? {
        // Null when the unit has no stored row.
        return roomDao.getByUnitId(unitId)?.applyCapabilityMask()
    }

    override fun observeAll(): Observable<List<DbCapabilityImpl>> {
        return roomDao.streamAll().map { datas -> datas.map { it.applyCapabilityMask() } }
    }

    /**
     * Saves the capabilities unmasked; masking happens only on read.
     */
    override suspend fun save(capability: CapabilityData) {
        roomDao.insert(capability.toEntity())
    }

    /**
     * Returns a masked copy, so the stored row keeps every bit.
     */
    private fun DbCapabilityImpl.applyCapabilityMask(): DbCapabilityImpl {
        return copy(inReachCapabilitiesInt = inReachCapabilitiesInt and capabilityMask)
    }

    /**
     * An existing DbCapabilityImpl is stored unchanged; any other CapabilityData is rebuilt field
     * by field.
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
