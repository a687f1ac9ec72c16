package com.garmin.explore.sync.analytics

import analytics.ExploreAnalytics
import com.garmin.analytics.AnalyticsEventTracker.EventType

/**
 * The sync's analytics events and parameters, sent as [ExploreAnalytics] sends its own: an event
 * under its name in snake case, a parameter under its group's name with the constant's name as value.
 */
object SyncAnalytics {
    enum class Event : EventType {
        DeviceSyncCancelledDeviceDisconnect, DeviceSyncFailed, DeviceSyncRetrySuccess, DeviceSyncSkipped,
        DeviceSyncSuccessful, WebSyncFail, WebSyncSuccess;

        override val id: String
            get() = name.replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), "_").lowercase()
    }

    object Parameter {
        enum class DeviceSyncErrorCode : ExploreAnalytics.Parameter.Group {
            DeviceError, NoActiveCollection, TimeOut, UnexpectedError, UnsupportedProtocolVersion
        }

        enum class WebSyncErrorCode : ExploreAnalytics.Parameter.Group {
            CloudFlare, HttpError, MissingSyncUrl, NotLoggedIn, SessionError
        }
    }
}
