package analytics

import com.garmin.analytics.AnalyticsEventTracker.AnalyticsParameter
import com.garmin.analytics.AnalyticsEventTracker.EventType
import map.MapType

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
        /** A group's constants: the group's name is the key, the constant's name the value. */
        interface Group : AnalyticsParameter {
            override val id get() = snakeCase((this as Enum<*>).declaringJavaClass.simpleName)
            override val value get() = snakeCase((this as Enum<*>).name)
        }

        enum class AppFeedbackPostAction : Group {
            GoToStore, VisitSupport
        }

        enum class AppFeedbackType : Group {
            Negative, Positive
        }

        enum class Context : Group {
            CopyActivity, CopyCourse, MapControl, MapControlUserLocation, MapFeature, MapPick
        }

        enum class DevicePairFailureReason : Group {
            DeviceCommunicationFailed, DeviceNotFound, HandshakeFailed, RegistrationFailed
        }

        enum class DevicesCount : Group {
            ZERO, ONE, TWO, THREE, FOUR, FIVE_AND_ABOVE
        }

        enum class DisplayCurrentActivityState : Group {
            Enabled, Disabled;


            companion object {
                fun fromEnabled(enabled: Boolean) = if (enabled) Enabled else Disabled
            }
        }

        enum class EntityType : Group {
            Course, Route, Track, Waypoint
        }

        enum class FeedbackRequestedState : Group {
            Showed
        }

        enum class ForecastRequestType : Group {
            Basic, BasicMarine, Premium, PremiumMarine
        }

        enum class GpxImportSourceOfFailure : Group {
            GpxImportSourceNone, GpxImportSourceSuccess
        }

        enum class GpxImportStatus : Group {
            Fail, Success
        }

        enum class MapTypeParameter : Group {
            CAI, DAE, HEMA, NAV, OSM, PUB, Topo, USGS;

            companion object {
                /** The parameter of a map type, as the map layer selection logs it; null for the others. */
                fun fromMapType(type: MapType) = when (type) {
                    MapType.TPFIND -> Topo
                    MapType.OSM16 -> OSM
                    MapType.DAE16 -> DAE
                    MapType.CDOQQ -> CAI
                    MapType.QUAD -> USGS
                    MapType.NAV -> NAV
                    MapType.PUB -> PUB
                    MapType.HEMA -> HEMA
                    else -> null
                }
            }
        }

        enum class PlaybackIsHunt : Group {
            No, Yes
        }
    }
}
