package ui.accountdetails

import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.mapengine.ImportMapsConfiguration

/**
 * Represents the various developer settings.
 *
 * @property [externalMapsConfiguration] the maps import configuration.
 * @property [syncHistoricalActivities] `true` if historical activities should be synced.
 * @property [isReduceChatterChecked] `true` if reduceChatter is enabled.
 * @property [allowInAppPairingForHandhelds] `true` if in-app pairing should be allowed for handheld devices.
 * @property [shouldIncludeHuntMapData] `true` if hunt map data should be included, `false` otherwise.
 * @property [isMapRefreshPeriodOneDay] `true` if the one-day map refresh period should be used.
 * @property [autoMapDownloadMaxSize] the size limit for automatic map downloads.
 * @property [notEnoughSpaceThresholdSize] the size threshold for the not enough space notification.
 * @property [overrideDeletesExpirationTime] `true` if the expiration time of deletes should be overridden.
 * @property [webSyncSerializationFormat] the web sync serialization format.
 * @property [shouldDisplaySavedTab] `true` if the saved tab should be displayed, `false` otherwise.
 * @property [isSavedTabTester] `true` if the current user is a saved tab tester, `false` otherwise.
 */
data class DeveloperSettingsState(
    val externalMapsConfiguration: ImportMapsConfiguration,
    val syncHistoricalActivities: Boolean,
    val isReduceChatterChecked: Boolean,
    val allowInAppPairingForHandhelds: Boolean,
    val shouldIncludeHuntMapData: Boolean,
    val isMapRefreshPeriodOneDay: Boolean,
    val autoMapDownloadMaxSize: Long,
    val notEnoughSpaceThresholdSize: Long,
    val overrideDeletesExpirationTime: Boolean,
    val webSyncSerializationFormat: WebSyncSerializationFormat,
    val shouldDisplaySavedTab: Boolean,
    val isSavedTabTester: Boolean,
)
