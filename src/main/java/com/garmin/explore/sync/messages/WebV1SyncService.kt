package com.garmin.explore.sync.messages

import app.device.Imei
import app.device.imeiToString
import com.garmin.account.AccountManager
import com.garmin.account.LoggedInStatus
import com.garmin.account.AccountStatusUtil.getLoggedInStatus
import com.garmin.explore.database.inreach.messages.dao.ImeiHistoryTime
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.SyncInfo
import com.garmin.explore.sync.PresetMessageResponse
import com.garmin.explore.sync.QuickTextMessageResponse
import com.garmin.explore.sync.RocksteadyV1Service
import com.garmin.explore.sync.SocialAddresses
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.WebSyncV1ImeiComponent
import java.util.Date

// Service for syncing V1 presets and quick text recipients using Web V1 services
class WebV1SyncService(
        private val webSyncHistoryDao: ImeiKeyedDao,
        private val presetMessagesDao: PresetMessagesDao,
        private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
        private val regionServiceFactory: ExploreRegionService.RegionServiceFactory,
        private val rocksteadyV1ServiceFactory: RocksteadyV1Service.RocksteadyV1ServiceFactory) {

    sealed class SyncResult {
        fun errorOrNull() : SyncResult? = if (this is Success) null else this

        data class Success(val value: Any?) : SyncResult()
        data class Error(val message: String) : SyncResult()
        data class HttpError(val error: ResponseStatus, val code : Int) : SyncResult()
        data class Exception(val e: Throwable) : SyncResult()
    }

    /**
     * Initiates an update of presets and quick text recipients for a specific IMEI via the
     * Web V1 APIs. A request is made to get the last updated time for the specific IMEI. If the
     * data that is stored on the server is newer than the data that is saved locally the data will
     * be replaced.
     *
     * @param imei The IMEI of the device that should be synced
     */
    suspend fun webUpdateSyncV1(imei: Imei) : SyncResult {
        // Only a token whose status is LoggedInCurrent is accepted; any other status, or no token,
        // returns Error before any network call.
        val accountToken = exploreAccessTokenRetriever.getAccessTokenUiModelSuspending()
                ?.takeIf { getLoggedInStatus(it) == LoggedInStatus.LoggedInCurrent }
                ?: return SyncResult.Error("Not logged in.")
        val regionService = regionServiceFactory.forAccountType(accountToken.exploreAccountType)
        val syncInfoResult = regionService.fetchSyncInfo(accountToken.customerId).toSyncResult()
        // HttpError from fetching the sync info is passed back to the caller unchanged.
        if (syncInfoResult !is SyncResult.Success) return syncInfoResult

        return try {
            // A body that is not a SyncInfo throws here and comes back as SyncResult.Exception.
            val syncInfo = syncInfoResult.value as SyncInfo
            val rocksteadyService = rocksteadyV1ServiceFactory.convert(syncInfo.syncUrl)

            webUpdateSyncV1ForImei(rocksteadyService, imei)
        } catch (e: Throwable) {
            SyncResult.Exception(e)
        }
    }

    private suspend fun webUpdateSyncV1ForImei(rocksteadyService: RocksteadyV1Service, imei: Imei) : SyncResult {
        // Fetch when this IMEI was last updated and compare it to the last time we synced
        var lastSyncTimeFromResponse = Date()
        // The response's Date header replaces the default of the current time when it is present.
        val changesResult = rocksteadyService.getV1Changes(imei.imeiToString()).also {
            it.headers.date?.let {  millis -> lastSyncTimeFromResponse = millis }
        }.toSyncResult()
        if (changesResult !is SyncResult.Success) return changesResult

        return try {
            val serverChangeResults = changesResult.value as Map<WebSyncV1ImeiComponent, Date?>
            val syncHistoryFromDb = webSyncHistoryDao.getByImei(imei)

            // Check which components are stale, filter down to those components
            val outdatedComponents = serverChangeResults.filter {
                // A null server time counts as "now", so that component is treated as stale unless
                // the cached time is later than the current time.
                val serverTime = it.value ?: Date()
                // A component with no history counts as last synced at the epoch, so it is always
                // fetched.
                val cachedTime = syncHistoryFromDb[it.key]?.modifiedTime ?: Date(0)
                cachedTime.before(serverTime)
            }.keys

            // For each stale component update via Web V1, storing result for later use
            val responseMap = outdatedComponents.associateWith {
                // Each outdated component is fetched in turn. The server time is kept with the
                // result so it can be written to history on success.
                Pair(serverChangeResults[it], getLatestFromWebAndWriteToDb(it, rocksteadyService,
                        imei.imeiToString(),
                        imei))
            }

            // Build list of updated components and their server modified times
            val componentToImeiSyncTime = responseMap.entries.filter {
                // Only successful components are written to history, so failed ones stay stale and
                // are fetched again on the next sync.
                it.value.second is SyncResult.Success
            }.map {
                val serverModifiedTime = it.value.first
                val imeiSync = ImeiHistoryTime(serverModifiedTime, lastSyncTimeFromResponse)
                it.key to imeiSync
            }.toMap()

            // Insert data for all components that have been synced into the sync history table
            webSyncHistoryDao.updateByImei(imei, componentToImeiSyncTime)

            // Return first error or a success with updated components
            responseMap.values.mapNotNull { it.second.errorOrNull() }.firstOrNull()
                    ?: SyncResult.Success(componentToImeiSyncTime.keys)
        } catch (e: Throwable) {
            SyncResult.Exception(e)
        }
    }

    /**
     * A missing success body becomes HttpError carrying the response status and code, even if the
     * status is a success.
     */
    private fun HttpClientResponse<*>.toSyncResult() : SyncResult = this.successBody?.let { SyncResult.Success(it) } ?: SyncResult.HttpError(this.status, this.code)

    // Gets the latest from the server and writes to the database
    private suspend fun getLatestFromWebAndWriteToDb(component: WebSyncV1ImeiComponent,
                                                             rocksteadyService: RocksteadyV1Service,
                                                             imeiString: String,
                                                             imei: Imei) : SyncResult =
            when (component) {
                WebSyncV1ImeiComponent.PRESET -> {
                    rocksteadyService.getPresets(imeiString).toSyncResult().let {
                        // The lambda is inline, so this return exits getLatestFromWebAndWriteToDb
                        // with the non-success result.
                        if (it !is SyncResult.Success) return it
                        try {
                            val presets = (it.value as PresetMessageResponse).presetMessages.map {
                                PresetMessageDbModel(it, imei)
                            }
                            presetMessagesDao.updatePresetMessages(presets, imeiString)
                        } catch (e: Throwable) {
                            // Parse and database failures come back as Exception instead of
                            // throwing. This lets the other components still be processed.
                            return SyncResult.Exception(e)
                        }
                        SyncResult.Success(Unit)
                    }
                }
                WebSyncV1ImeiComponent.QUICK_TEXT -> {
                    rocksteadyService.getQuickTexts(imeiString).toSyncResult().let {
                        if (it !is SyncResult.Success) return it
                        try {
                            val presetRecipients =
                                    (it.value as QuickTextMessageResponse).quickTexts.map {
                                        QuickTextDbModel(it, imeiString)
                                    }
                            presetMessagesDao.updatePresetRecipients(presetRecipients, imeiString)
                        } catch (e: Throwable) {
                            return SyncResult.Exception(e)
                        }
                        SyncResult.Success(Unit)
                    }
                }
                WebSyncV1ImeiComponent.SOCIAL -> {
                    rocksteadyService.getSocialAddresses(imeiString).toSyncResult().let {
                        if (it !is SyncResult.Success) return it
                        try {
                            // This cast throws if the body is another type, and it also lets the
                            // next line use it.value as SocialAddresses.
                            it.value as SocialAddresses
                            presetMessagesDao.insertPreset(SpecialAddressesDbModel(it.value, imei))
                        } catch (e: Throwable) {
                            return SyncResult.Exception(e)
                        }
                        SyncResult.Success(Unit)
                    }
                }
            }
}
