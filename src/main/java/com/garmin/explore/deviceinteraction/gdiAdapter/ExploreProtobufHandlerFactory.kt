/*
 * Holds dependencies shared across connections and builds a separate ExploreProtobufHandler for
 * each device. Every handler receives the same scheduler, loggers, handler set and capability
 * helper.
 */
package com.garmin.explore.deviceinteraction.gdiAdapter

import com.garmin.explore.deviceinteraction.features.FeatureTaskScheduler
import com.garmin.gfdi.DeviceInfo
import dagger.Lazy
import logging.Logger
import app.explore.SmartResponseHandler
import app.smart.SyncCapabilities

class ExploreProtobufHandlerFactory(
    private val deviceJobTable: FeatureTaskScheduler,
    private val loggers: Set<Logger>,
    private val requestHandlersLazy: Lazy<Set<SmartResponseHandler>>,
    private val hostCapabilitiesHelper: SyncCapabilities
) {
    /**
     * Each call returns a new, unstarted handler, so start must be called on it before use.
     */
    fun createHandler(deviceInfo: DeviceInfo) =
        ExploreProtobufHandler(
            deviceInfo,
            deviceJobTable,
            loggers,
            requestHandlersLazy,
            hostCapabilitiesHelper
        )
}
