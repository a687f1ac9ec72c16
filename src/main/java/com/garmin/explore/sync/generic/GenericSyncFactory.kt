/*
 * Static factory helpers that build asset-tracking sync objects and wire up the Gix sync stack.
 * Each asset-tracking helper passes its DAOs and provider straight into a constructor. The Gix
 * helpers are meant to be called in order. First createGixFactory wraps a request sender together
 * with a logging error callback. Then getGixSingleton builds the shared components from that
 * factory. Finally createGixClient and createGixSession each take the same factory and components
 * to produce a session handler and a request handler.
 */
package com.garmin.explore.sync.generic

import com.garmin.assettracking.sync.AssetTrackingSyncAdapter
import com.garmin.explore.sync.assetTracking.AssetTrackingPointSyncReceiverImpl
import com.garmin.smart.gix.GixErrorCallback
import com.garmin.smart.gix.GixRequestHandler
import com.garmin.smart.gix.GixRequestSender
import com.garmin.smart.gix.GixSessionHandler
import com.garmin.smart.gix.GenericSyncFactory.GenericSyncComponents
import logging.Logger2
import app.tracking.HandheldTrackedDeviceDao
import app.tracking.TrackedDeviceDao
import app.tracking.ServiceProvider

abstract class GenericSyncFactory {
    companion object {
        @JvmStatic
        fun createAssetTrackingPointSyncReceiver(
            trackedDeviceDao: TrackedDeviceDao,
            trackedDeviceLocationDao: ServiceProvider,
            handheldTrackedDeviceDao: HandheldTrackedDeviceDao
        ): AssetTrackingPointSyncReceiverImpl {
            // The parameter order differs from createAssetTrackingSyncAdapter below: the receiver
            // takes trackedDeviceDao first, while the adapter takes it last.
            return AssetTrackingPointSyncReceiverImpl(
                trackedDeviceDao,
                trackedDeviceLocationDao,
                handheldTrackedDeviceDao)
        }

        @JvmStatic
        fun createAssetTrackingSyncAdapter(
            trackedDeviceLocationDao: ServiceProvider,
            handheldTrackedDeviceDao: HandheldTrackedDeviceDao,
            trackedDeviceDao: TrackedDeviceDao
        ): AssetTrackingSyncAdapter {
            return AssetTrackingSyncAdapter(
                trackedDeviceLocationDao,
                handheldTrackedDeviceDao,
                trackedDeviceDao
            )
        }

        fun createErrorHandler(): GixErrorCallback {
            return object : GixErrorCallback {
                override fun onError(e: Throwable) {
                    Logger2.d(e)
                }
            }
        }

        @JvmStatic
        fun createGixFactory(gixSmartRequestService: GixRequestSender): com.garmin.smart.gix.GenericSyncFactory {
            // Every factory built here gets its own new error callback.
            return com.garmin.smart.gix.GenericSyncFactory(
                gixSmartRequestService,
                createErrorHandler())
        }

        @JvmStatic
        fun getGixSingleton(gixFactory: com.garmin.smart.gix.GenericSyncFactory): GenericSyncComponents {
            return gixFactory.createComponents()
        }

        @JvmStatic
        fun createGixClient(gixFactory: com.garmin.smart.gix.GenericSyncFactory, singleton: GenericSyncComponents): GixSessionHandler {
            return gixFactory.createSyncService(singleton)
        }

        @JvmStatic
        fun createGixSession(gixFactory: com.garmin.smart.gix.GenericSyncFactory, singleton: GenericSyncComponents): GixRequestHandler {
            return gixFactory.createRequestManager(singleton)
        }
    }
}
