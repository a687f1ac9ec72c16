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
    data class DbAccessToken(val token: AccessTokenUiModel) : SyncEvent3()

    data class DbNotLoggedIn(val customerId: UUID) : SyncEvent3()

    data class DbPrepareForWebSyncResponse(val transactionIds: SyncTransactionIds) : SyncEvent3()

    data class DbProcessDigestResponseFetchItemsComplete(val dataList: SyncChanges) : SyncEvent3()

    data class DbProcessWebDigestComplete(val digestResponse: SyncItems,
                                          val bumpedParts: List<SyncChange>,
                                          val deletes: List<SyncChange>) : SyncEvent3()

    data class DbRequestAppDigestComplete(val digest: SyncUpdates) : SyncEvent3()

    data class DbWriteChangesComplete(val syncComponent: SyncComponent) : SyncEvent3()

    /**
     * ErrorEventMapper builds these from any Throwable, kept unchanged.
     */
    data class Error(val e: Throwable) : SyncEvent3()

    data class Command(val command: SyncCommand) : SyncEvent3()

    object StopEvent : SyncEvent3()

    data class MissingSyncUrl(val error: ResponseStatus) : SyncEvent3()

    data class WebGetChangesResponse(val maxTransactionId: Long, val changedComponents: Set<SyncComponent>) : SyncEvent3()

    data class WebHttpError(val httpClientError: ResponseStatus) : SyncEvent3()

    object RetryEvent : SyncEvent3()

    data class WebRequestWebDataResponse(val syncDataList: SyncChanges) : SyncEvent3()

    data class WebRequestWebDigestComplete(val digest: SyncUpdates, val webTransactionHash: String = "") : SyncEvent3()

    data class WebSendAppDigestResponse(val syncDigestResponse: SyncItems) : SyncEvent3()

    /**
     * Warnings default to empty, so a success without warnings needs only the component.
     */
    data class WebSendDataResponseSuccess(val component: SyncComponent,
                                          val validationWarnings: List<WebValidationWarning> = emptyList()) : SyncEvent3()

    data class WebSyncUrl(val syncUrlAndToken: SyncUrlAndToken) : SyncEvent3()

}
