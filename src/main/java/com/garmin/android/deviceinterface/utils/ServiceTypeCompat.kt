/*
 * Collects multi-link service ids and real-time characteristic UUIDs, and chooses which real-time
 * data types the real-time manager is configured with. The multi-link set merges
 * subscriber-registered services, the GFDI id, the manager's registered types and the client's
 * configured service types. Whether configuration happens depends on what the manager already has
 * registered.
 */
package com.garmin.android.deviceinterface.utils

import com.garmin.device.realtime.RealTimeCharacteristicMap
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.android.deviceinterface.connection.ble.ServiceType
import com.garmin.android.multilink.MultilinkSubscriberFactory
import com.garmin.device.realtime.RealTimeDataType
import java.util.UUID
import app.garmin.realtime.RealTimeDataManager

internal object ServiceTypeCompat {

    const val GFDI_MULTI_LINK_ID = 1

    @JvmStatic
    fun realTimeCharacteristics(rtServices: Collection<RealTimeDataType>): List<UUID> {
        // Types with no mapped characteristic are skipped. Input order is kept, and two types that
        // share a UUID add it twice.
        return mutableListOf<UUID>().also { list ->
            rtServices.forEach { type ->
                RealTimeCharacteristicMap.DATA_TYPE_TO_CHARACTERISTIC[type]?.let { uuid ->
                    list.add(uuid)
                }
            }
        }
    }

    @JvmStatic
    fun appConfiguredMultiLinkServices(mClientConfig: GdiClientConfiguration): Set<Int> =
        HashSet<Int>(MultilinkSubscriberFactory.getRegisteredServices()).apply {
            // The GFDI id is always present, even when nothing else is registered or configured.
            add(GFDI_MULTI_LINK_ID)
            addAll(RealTimeDataManager.getSynchronizedInstance().getRegisteredDataTypes().map { it.multiLinkId })
            // Service types without a multi-link service add nothing, and the HashSet removes
            // duplicate ids.
            addAll(mClientConfig.supportedServiceTypes.mapNotNull {
                it.multiLinkService?.multilinkId
            })
        }

    @JvmStatic
    fun configureRealTimeServiceTypes(config: GdiClientConfiguration) {
        // Any exception is swallowed and the Result is discarded, so callers never see a
        // configuration failure.
        runCatching {
            when {
                // The config specifies all real-time service types
                config.supportedServiceTypes.isNotEmpty() && config.supportedServiceTypes.containsAll(
                    ServiceType.allRealTime()
                ) -> {
                    RealTimeDataManager.configure()
                }
                // This branch is only reached when the config lacks some real-time type. In that
                // case, types that are already registered are left untouched.
                RealTimeDataManager.getSynchronizedInstance()
                    .getRegisteredDataTypes().isNotEmpty() -> { /*No-op*/
                }
                else -> {
                    // Configure the real-time types whose multi-link id matches a supported service type.
                    val realTimeDataTypes = RealTimeDataType.values().filter { realTimeDataType ->
                        config.supportedServiceTypes.any {
                            it.multiLinkService?.multilinkId == realTimeDataType.multiLinkId
                        }
                    }
                    // With an empty supportedServiceTypes list nothing matches, so configure is
                    // not called at all.
                    if (realTimeDataTypes.isNotEmpty()) {
                        RealTimeDataManager.configure(realTimeDataTypes)
                    }
                }
            }
        }
    }
}
