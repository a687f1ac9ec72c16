/*
 * Defines the closed set of events of the web sync, each a subclass of one sealed class, so a
 * Kotlin when over WebSyncEvent can cover every case without an else branch. Events with no
 * payload are singleton objects compared by identity; the rest are data classes whose equality and
 * copy follow their constructor values.
 */
package com.garmin.explore.sync.websync

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.network.SyncUrlAndToken
import com.garmin.explore.sync.library.web.SyncChanges
import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.library.web.SyncTransactionIds
import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncComponent
import java.util.UUID

sealed class WebSyncEvent {

    object IdleEvent : WebSyncEvent()

    data class DbAccessTokenEvent(val token: AccessTokenUiModel) : WebSyncEvent()

    data class DbNotLoggedInEvent(val customerId: UUID) : WebSyncEvent()

    data class DbPrepareForWebSyncResponseEvent(val transactionIds: SyncTransactionIds) : WebSyncEvent()

    data class DbProcessDigestResponseFetchItemsCompleteEvent(val dataList: SyncChanges) : WebSyncEvent()

    /**
     * Carries three payloads together; bumpedParts is typed Any, so a receiver has to check each
     * element's type itself.
     */
    data class DbProcessWebDigestCompleteEvent(val digestResponse: SyncItems,
                                          val bumpedParts: List<Any>,
                                          val deletes: List<UUID>) : WebSyncEvent()

    data class DbRequestAppDigestCompleteEvent(val digest: SyncUpdates) : WebSyncEvent()

    data class DbWriteChangesCompleteEvent(val syncComponent: SyncComponent) : WebSyncEvent()

    /**
     * Wraps any Throwable, so this one event type carries failures of every kind.
     */
    data class ErrorEvent(val e: Throwable) : WebSyncEvent()

    data class CommandEvent(val command: SyncCommand) : WebSyncEvent()

    object StopEvent : WebSyncEvent()

    data class MissingSyncUrlEvent(val error: ResponseStatus) : WebSyncEvent()

    /**
     * The changed components form a Set, so each component appears at most once.
     */
    data class WebGetChangesResponseEvent(val maxTransactionId: Long, val changedComponents: Set<SyncComponent>) : WebSyncEvent()

    data class WebHttpErrorEvent(val httpClientError: ResponseStatus) : WebSyncEvent()

    object RetryEvent : WebSyncEvent()

    data class WebRequestWebDataResponseEvent(val syncDataList: SyncChanges) : WebSyncEvent()

    /**
     * A sender may leave out webTransactionHash, and it then holds its default.
     */
    data class WebRequestWebDigestCompleteEvent(val digest: SyncUpdates, val webTransactionHash: String = "") : WebSyncEvent()

    data class WebSendAppDigestResponseEvent(val syncDigestResponse: SyncItems) : WebSyncEvent()

    /**
     * validationWarnings defaults to an empty list, so a success with no warnings needs only the
     * component.
     */
    data class WebSendDataResponseSuccessEvent(val component: SyncComponent,
                                          val validationWarnings: List<WebValidationWarning> = emptyList()) : WebSyncEvent()

    data class WebSyncUrlEvent(val syncUrlAndToken: SyncUrlAndToken) : WebSyncEvent()

}
