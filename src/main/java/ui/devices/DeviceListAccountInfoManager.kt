/*
 * Turns the current account UUID into a stream of device-list account models. Each UUID switches
 * to a fresh combination of that account's token info, last sync time and web sync terminations,
 * plus the sync lock state, the web sync setting and connectivity. A missing UUID yields a default
 * model. syncStatusOf maps lock states onto the model's sync status.
 */
package ui.devices

import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.CustomerInfoDao
import com.garmin.account.database.getLastSuccessfulSyncTimeFlowable
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockState
import com.garmin.explore.sync.library.SyncLockType
import com.garmin.explore.sync.library.web.WebSyncTermination
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.library.web.toOptionalStartWithEmpty
import io.reactivex.Observable
import ui.accountdetails.MapShareStore
import util.MapFeatureSettings
import util.NetworkConnectionObserver
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Builds a reactive [DeviceListAccountInfoModel] for the signed-in account from its customer info,
 * web sync history and terminations, the sync lock state, account settings and internet connectivity.
 */
class DeviceListAccountInfoManager(
    exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    customerInfoDao: AccessTokenDao,
    exploreWebSyncHistoryDao: CustomerInfoDao,
    webSyncTerminationManager: WebSyncTerminationManager,
    syncLockService: SyncLockService,
    accountSettingsRepository: MapShareStore,
    networkConnectionObserver: NetworkConnectionObserver,
    mbTesterStatusRepository: MapFeatureSettings,
) {

    /**
     * Because of switchMap, the previous account's inner streams are dropped as soon as a new UUID
     * arrives.
     */
    val model: Observable<DeviceListAccountInfoModel> =
        exploreAccessTokenRetriever.getAccountUuid().switchMap { optionalCustomerUuid ->
            val uuid = optionalCustomerUuid.orElse(null)
            if (uuid == null) {
                // With no signed-in account, a single default model is emitted until the UUID
                // changes.
                return@switchMap Observable.just(DeviceListAccountInfoModel())
            }

            val tokenInfo = customerInfoDao.getAccessTokenFlowable(uuid).toObservable()
            val lastSyncModel = exploreWebSyncHistoryDao.getLastSuccessfulSyncTimeFlowable(uuid).toObservable()
            // Wrapped as an Optional so that having no termination can still be combined;
            // combineLatest waits until every source has emitted once.
            val webSyncTermination =
                webSyncTerminationManager.observeTerminations(uuid)
                    .toOptionalStartWithEmpty()

            // Seeded with AVAILABLE so that combineLatest can emit before the lock service reports
            // any state.
            val syncStatus = syncLockService.stateStream
                .map { syncStatusOf(it) }
                .startWith(DeviceListAccountInfoModel.SyncStatus.AVAILABLE)

            // Emits a new model whenever any of the six sources changes, once all have emitted.
            // The connectivity observer is given 5 seconds as 5000 ms.
            Observable.combineLatest(
                tokenInfo,
                lastSyncModel,
                webSyncTermination,
                syncStatus,
                accountSettingsRepository.webSyncEnabledObservable,
                networkConnectionObserver.observeConnectionStatus(TimeUnit.SECONDS.toMillis(5)),
            ) { customerInfo, date, webSyncTermination, syncAvailability, isWebSyncAllowed, connectionStatus ->
                val fullName = customerInfo.fullName
                val username = customerInfo.username
                val customerUuid = customerInfo.customerId
                // Null when no successful sync time is stored for the account.
                val lastSync = date.orElse(null)?.lastSuccessfulSyncTime
                val terminationEvent = webSyncTermination.orElse(null)
                // Without a termination event, the error falls back to DefaultDescription and is
                // never null.
                val lastSyncError = terminationEvent?.description
                    ?: WebSyncTermination.TerminationDescription.DefaultDescription
                // Only a termination that carries a timestamp yields an error time
                val terminationTime = webSyncTermination
                    .takeIf { it.orElse(null)?.timestamp != null }
                    ?.map { Date(it.timestamp!!) }
                    ?.orElse(null)

                // The web sync button is enabled only when web sync is allowed and the connection
                // is up. isBetaTester is read once per emission and is not observed, so a change
                // to it shows only after another source emits.
                DeviceListAccountInfoModel(
                    fullName = fullName,
                    username = username,
                    uuid = customerUuid,
                    lastSuccessfulSyncTime = lastSync,
                    lastSyncError = lastSyncError,
                    lastSyncErrorTimestamp = terminationTime,
                    syncStatus = syncAvailability,
                    isWebSyncButtonEnabled = isWebSyncAllowed && connectionStatus.isConnected(),
                    isBetaTester = mbTesterStatusRepository.isBetaTester,
                )
            }
        }

    /**
     * An UNLOCKED lock reports AVAILABLE and a WEB lock reports ACTIVE. DEVICE and LOGOUT locks
     * both report UNAVAILABLE.
     */
    fun syncStatusOf(state: SyncLockState): DeviceListAccountInfoModel.SyncStatus = when (state.lockType) {
        SyncLockType.UNLOCKED -> DeviceListAccountInfoModel.SyncStatus.AVAILABLE
        SyncLockType.WEB -> DeviceListAccountInfoModel.SyncStatus.ACTIVE
        SyncLockType.DEVICE,
        SyncLockType.LOGOUT,
        -> DeviceListAccountInfoModel.SyncStatus.UNAVAILABLE
    }
}
