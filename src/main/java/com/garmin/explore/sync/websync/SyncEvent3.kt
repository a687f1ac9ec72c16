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

/**
 * Sealed, so each exhaustive `when` over these events must handle any newly added subtype.
 */
sealed class SyncEvent3 {

    /**
     * Payload-free events are singletons, so they always compare equal to themselves by identity.
     */
    object IdleEvent : SyncEvent3()

    /**
     * Data-class events compare by payload, so two events with equal fields are equal, also as
     * SyncState.lastResult.
     */
    data class DbAccessTokenEvent(val token: AccessTokenUiModel) : SyncEvent3()

    data class DbNotLoggedInEvent(val customerId: UUID) : SyncEvent3()

    data class DbPrepareForWebSyncResponseEvent(val transactionIds: SyncTransactionIds) : SyncEvent3()

    data class DbProcessDigestResponseFetchItemsCompleteEvent(val dataList: SyncChanges) : SyncEvent3()

    data class DbProcessWebDigestCompleteEvent(val digestResponse: SyncItems,
                                          val bumpedParts: List<Any>,
                                          val deletes: List<UUID>) : SyncEvent3()

    data class DbRequestAppDigestCompleteEvent(val digest: SyncUpdates) : SyncEvent3()

    data class DbWriteChangesCompleteEvent(val syncComponent: SyncComponent) : SyncEvent3()

    /**
     * ErrorEventMapper builds these from any Throwable, kept unchanged.
     */
    data class ErrorEvent(val e: Throwable) : SyncEvent3()

    data class CommandEvent(val command: SyncCommand) : SyncEvent3()

    object StopEvent : SyncEvent3()

    data class MissingSyncUrlEvent(val error: ResponseStatus) : SyncEvent3()

    data class WebGetChangesResponseEvent(val maxTransactionId: Long, val changedComponents: Set<SyncComponent>) : SyncEvent3()

    data class WebHttpErrorEvent(val httpClientError: ResponseStatus) : SyncEvent3()

    object RetryEvent : SyncEvent3()

    data class WebRequestWebDataResponseEvent(val syncDataList: SyncChanges) : SyncEvent3()

    data class WebRequestWebDigestCompleteEvent(val digest: SyncUpdates, val webTransactionHash: String = "") : SyncEvent3()

    data class WebSendAppDigestResponseEvent(val syncDigestResponse: SyncItems) : SyncEvent3()

    /**
     * Warnings default to empty, so a success without warnings needs only the component.
     */
    data class WebSendDataResponseSuccessEvent(val component: SyncComponent,
                                          val validationWarnings: List<WebValidationWarning> = emptyList()) : SyncEvent3()

    data class WebSyncUrlEvent(val syncUrlAndToken: SyncUrlAndToken) : SyncEvent3()

}
