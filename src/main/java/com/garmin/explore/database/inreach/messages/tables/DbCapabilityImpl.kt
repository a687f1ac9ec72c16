/*
 * Stores a device's capability record as a Room row of plain Int columns, and exposes it through
 * CapabilityData as enum sets and UnsignedInt sizes. Writers build rows with create, which folds
 * each set into an Int with setToBitmask. When a row is loaded, the @Ignore properties unfold
 * those Ints with bitmaskToSet. Both directions pass the same enum values() array as the order, so
 * the stored Ints stay readable only while each enum keeps its declaration order.
 */
package com.garmin.explore.database.inreach.messages.tables

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garmin.explore.database.common.bitmaskToSet
import com.garmin.explore.database.common.setToBitmask
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.MessagingCapability
import app.device.UnitId
import app.kotlin.UnsignedInt

@Entity(
    tableName = CapabilitiesTable.TableName

)
/**
 * Keyed by unitId, so each device has at most one capability row. The *Raw fields are the only
 * persisted values, and as the constructor parameters they alone decide equals, hashCode and copy.
 */
data class DbCapabilityImpl(
    @PrimaryKey
    @ColumnInfo(name = CapabilitiesTable.UnitId)
    override val unitId: UnitId,

    @ColumnInfo(name = CapabilitiesTable.InReachCapabilities)
    val inReachCapabilitiesRaw: Int,

    @ColumnInfo(name = CapabilitiesTable.MessagingCapabilities)
    val messagingCapabilitiesRaw: Int,

    @ColumnInfo(name = CapabilitiesTable.AddressCapabilities)
    val addressCapabilitiesRaw: Int,

    @ColumnInfo(name = CapabilitiesTable.SpecialAddressCapabilities)
    val specialAddressCapabilitiesRaw: Int,

    @ColumnInfo(name = CapabilitiesTable.MaxCasualMessageSize)
    val maxCasualMessageSizeRaw: Int?,

    @ColumnInfo(name = CapabilitiesTable.MaxEmergencyMessageSize)
    val maxEmergencyMessageSizeRaw: Int?,

    @ColumnInfo(name = CapabilitiesTable.MaxBinaryMessageSize)
    val maxBinaryMessageSizeRaw: Int?,
) : CapabilityData {

    @Ignore
    override val inReachCapabilities: Set<Capabilities.InReachCapability> =
        bitmaskToSet(
            bitmask = inReachCapabilitiesRaw,
            order = Capabilities.InReachCapability.values()
        )

    @Ignore
    override val messagingCapabilities: Set<MessagingCapability> =
        bitmaskToSet(
            bitmask = messagingCapabilitiesRaw,
            order = MessagingCapability.values()
        )

    @Ignore
    override val addressCapabilities: Set<Capabilities.AddressCapability> =
        bitmaskToSet(
            bitmask = addressCapabilitiesRaw,
            order = Capabilities.AddressCapability.values()
        )

    @Ignore
    override val specialAddressCapabilities: Set<SpecialAddress> =
        bitmaskToSet(
            bitmask = specialAddressCapabilitiesRaw,
            order = SpecialAddress.values()
        )

    /**
     * A null column stays null rather than becoming zero; otherwise the stored Int is wrapped
     * unchanged.
     */
    @Ignore
    override val maxCasualMessageSize: UnsignedInt? = maxCasualMessageSizeRaw?.let {
        UnsignedInt(it)
    }
    @Ignore
    override val maxEmergencyMessageSize: UnsignedInt? = maxEmergencyMessageSizeRaw?.let {
        UnsignedInt(it)
    }
    @Ignore
    override val maxBinaryMessageSize: UnsignedInt? = maxBinaryMessageSizeRaw?.let {
        UnsignedInt(it)
    }

    companion object {
        /**
         * Does the reverse of the derived properties: each set becomes a bitmask over the same
         * values() array the readers use, and each size is unwrapped to its value, with null
         * passed through.
         */
        @Suppress("LongParameterList")
        fun create(
            unitId: UnitId,
            inReachCapabilities: Set<Capabilities.InReachCapability>,
            messagingCapabilities: Set<MessagingCapability>,
            addressCapabilities: Set<Capabilities.AddressCapability>,
            specialAddressCapabilities: Set<SpecialAddress>,
            maxCasualMessageSize: UnsignedInt?,
            maxEmergencyMessageSize: UnsignedInt?,
            maxBinaryMessageSize: UnsignedInt?) =
            DbCapabilityImpl(
                unitId = unitId,
                inReachCapabilitiesRaw = inReachCapabilities.setToBitmask(Capabilities.InReachCapability.values()),
                messagingCapabilitiesRaw = messagingCapabilities.setToBitmask(MessagingCapability.values()),
                addressCapabilitiesRaw = addressCapabilities.setToBitmask(Capabilities.AddressCapability.values()),
                specialAddressCapabilitiesRaw = specialAddressCapabilities.setToBitmask(SpecialAddress.values()),
                maxCasualMessageSizeRaw = maxCasualMessageSize?.value,
                maxEmergencyMessageSizeRaw = maxEmergencyMessageSize?.value,
                maxBinaryMessageSizeRaw = maxBinaryMessageSize?.value
            )
    }
}
