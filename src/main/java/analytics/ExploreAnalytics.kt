package analytics

import com.garmin.analytics.AnalyticsTracker2.AnalyticsParameter
import com.garmin.analytics.AnalyticsTracker2.EventType

/**
 * The app's analytics catalogue. An event is sent under its name in snake case
 * (POISearchPicked as "poi_search_picked"); a parameter under its group's key, with the
 * constant's name in snake case as its value.
 */
object ExploreAnalytics {
    private val wordBoundary = Regex("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")

    private fun snakeCase(name: String) = name.replace(wordBoundary, "_").lowercase()

    enum class Event : EventType {
        AddPairedDevice, AutoDownloadMap, ChangePrimaryCollectionToLibrary, ChangePrimaryCollectionToOther,
        ChangedSyncItems, CreateEntity, DeviceConnected, DevicePairCancelled, DevicePairFailed,
        DevicePairSuccessful, DevicesGcmCount, DisplayCurrentActivity, FeedbackRequested, GcmDeviceClicked,
        GpxExport, GpxImport, LibrarySearchPicked, Login, MapDownload, MapLayerSelected, MapSharedViaInReach,
        MapSharedViaPhone, POISearchPicked, PairDeviceBeforeWebSync, PairedDevicesCount, PairedMultipleDevices,
        Playback, PointOfInterestSearch, RequestInreachForecast, SimultaneousTracking, SubmitManualFeedback,
        SubmitManualFeedbackPostAction, SwitchedToElevationProfile, TrackingActivityFinished;

        override val id: String get() = snakeCase(name)
    }

    /** Each group's key is its class name in snake case. */
    object Parameter {
        private fun Enum<*>.key() = snakeCase(declaringJavaClass.simpleName)

        enum class AppFeedbackPostAction : AnalyticsParameter {
            GoToStore, VisitSupport;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class AppFeedbackType : AnalyticsParameter {
            Negative, Positive;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class Context : AnalyticsParameter {
            CopyActivity, MapControl, MapControlUserLocation, MapFeature, MapPick;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class DevicePairFailureReason : AnalyticsParameter {
            DeviceCommunicationFailed, DeviceNotFound, HandshakeFailed, RegistrationFailed;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class DevicesCount : AnalyticsParameter {
            ZERO, ONE, TWO, THREE, FOUR, FIVE_AND_ABOVE;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class DisplayCurrentActivityState : AnalyticsParameter {
            Enabled, Disabled;

            override val id get() = key()
            override val value get() = snakeCase(name)

            companion object {
                fun fromEnabled(enabled: Boolean) = if (enabled) Enabled else Disabled
            }
        }

        enum class EntityType : AnalyticsParameter {
            Course, Track, Waypoint;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class FeedbackRequestedState : AnalyticsParameter {
            Showed;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class ForecastRequestType : AnalyticsParameter {
            Basic, BasicMarine, Premium, PremiumMarine;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class GpxImportSourceOfFailure : AnalyticsParameter {
            GpxImportSourceNone, GpxImportSourceSuccess;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class GpxImportStatus : AnalyticsParameter {
            Fail, Success;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class MapTypeParameter : AnalyticsParameter {
            CAI, DAE, HEMA, NAV, OSM, PUB, Topo, USGS;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }

        enum class PlaybackIsHunt : AnalyticsParameter {
            No, Yes;

            override val id get() = key()
            override val value get() = snakeCase(name)
        }
    }
}
