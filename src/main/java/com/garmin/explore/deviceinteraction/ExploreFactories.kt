/*
 * Static factory functions that build the GDI singleton, hand out the shared auth registry and
 * assemble the navigation manager from collaborators that are already built. Each one is JvmStatic
 * on the companion, so Java code calls them as static methods on the class.
 */
package com.garmin.explore.deviceinteraction

import android.content.Context
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.android.gfdi.AuthRegistry
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationManagerImpl
import com.garmin.explore.deviceinteraction.navigation.NavigationProtoMapper
import com.garmin.explore.deviceinteraction.navigation.NavigationStateSource
import scheduling.DeviceSyncScheduler
import kotlinx.coroutines.Dispatchers

/**
 * Abstract and without instance members, so the class serves only as a holder for the companion's
 * factories.
 */
abstract class ExploreFactories {

    companion object {

        @JvmStatic
        fun getAuthRegistry(): AuthRegistry {
            // Returns the registry's shared instance rather than creating one.
            return AuthRegistry.getInstance()
        }

        /**
         * Instantiates [Gdi] and returns [Gdi.getInstance].
         *
         * @param gdiClientConfiguration The GDI client configuration.
         * @param exploreHostConfiguration The explore specific client configuration
         * @return The instance of [Gdi].
         */
        @JvmStatic
        fun createGdi(
            appContext: Context,
            gdiClientConfiguration: GdiClientConfiguration,
            exploreHostConfiguration: ExploreHostConfiguration,
        ): Gdi {
            // Gdi.initialize has to run before Gdi.getInstance, and every call performs both in
            // that order.
            Gdi.initialize(appContext, gdiClientConfiguration, exploreHostConfiguration)
            return Gdi.getInstance(appContext)
        }

        /**
         * Builds the manager on Dispatchers.Main and Dispatchers.IO; callers can't pick other
         * dispatchers through this factory, so tests need to construct NavigationManagerImpl
         * directly.
         */
        @JvmStatic
        fun createNavigationManager(
            smartProtobufSender: GenericSyncMessageHandler,
            adapter: NavigationProtoMapper,
            gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
            devicesDao: GcmCacheDevicesDao,
            exploreDeviceSyncScheduler: DeviceSyncScheduler,
            deviceConnectionEventStream: DeviceStateSource,
            navigationLinesInfoProvider: NavigationStateSource
        ): NavigationDelegate {
            return NavigationManagerImpl(
                smartProtobufSender = smartProtobufSender,
                gfdiSupportedCapabilityManager = gfdiSupportedCapabilityManager,
                devicesDao = devicesDao,
                exploreDeviceSyncScheduler = exploreDeviceSyncScheduler,
                deviceConnectionEventStream = deviceConnectionEventStream,
                navigationLinesInfoProvider = navigationLinesInfoProvider,
                mainDispatcher = Dispatchers.Main,
                ioDispatcher = Dispatchers.IO
            )
        }
    }
}
