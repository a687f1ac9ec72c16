/*
 * Defines the closed set of actions for a web sync flow as one sealed hierarchy. Each variant is
 * either a payload-free singleton or a data class carrying what its step needs: the sync URL and
 * token, a digest or change list, or transaction ids and hashes. Variants prefixed Db and Web
 * separate database work from web calls.
 */
package com.garmin.explore.sync.websync

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.network.SyncUrlAndToken
import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.explore.sync.library.web.SyncChanges
import com.garmin.explore.sync.library.web.WebSyncTermination
import com.garmin.sync.SyncComponent
import java.util.UUID

/**
 * Being sealed, every subtype lives here, so a `when` over WebSyncAction can be exhaustive without
 * an else branch.
 */
internal sealed class WebSyncAction {

    /**
     * Idle and Reset carry no data and are single instances, so they compare by identity.
     */
    object Idle : WebSyncAction()
    object Reset : WebSyncAction()

    data class Command(val command: SyncCommand) : WebSyncAction()

    data class WebRequestSyncUrl(val accessToken: AccessTokenUiModel) : WebSyncAction()

    /**
     * transactionRange is a LongRange, which includes both of its ends.
     */
    data class DbRequestAppDigest(val component: SyncComponent, val transactionRange: LongRange) : WebSyncAction()
    data class WebSendAppDigest(val syncUrlAndToken: SyncUrlAndToken, val digest: SyncUpdates) : WebSyncAction()
    data class WebRequestWebDigest(
        val syncUrlAndToken: SyncUrlAndToken,
        val webGetChangesComponent: SyncComponent,
        val transactionId: Long,
        val transactionHash: String
    ) : WebSyncAction()

    data class DbProcessWebDigestResponse(val syncDigestResponse: SyncItems) : WebSyncAction()
    /**
     * Callers without a hash can omit transactionHash and take its default.
     */
    data class DbProcessWebDigest(val digest: SyncUpdates, val transactionId: Long, val transactionHash: String = "") : WebSyncAction()

    data class WebRequestWebChanges(val syncUrlAndToken: SyncUrlAndToken, val transactionId: Long) : WebSyncAction()

    /**
     * appMaxTransactionId is an Int, while the other transaction ids in this hierarchy are Long.
     */
    data class RequestWebDataAndWriteToDb(
        val syncUrlAndToken: SyncUrlAndToken,
        val syncDigestResponse: SyncItems,
        val appMaxTransactionId: Int
    ) : WebSyncAction()

    data class WebSendAppData(val syncUrlAndToken: SyncUrlAndToken, val dataList: SyncChanges) : WebSyncAction()
    /**
     * Data class equality compares all five fields, the warnings list included.
     */
    data class DbFinishSync(
        val appTransactionId: Long,
        val webTransactionId: Long,
        val customerId: UUID,
        val validationWarnings: List<WebValidationWarning>,
        val transactionHash: String
    ) : WebSyncAction()

    data class WebRequestLogSyncEvents(val syncUrlAndToken: SyncUrlAndToken) : WebSyncAction()

    /**
     * Carries the WebSyncTermination for the cancelled sync.
     */
    data class CancelSync(val error: WebSyncTermination) : WebSyncAction()
}
