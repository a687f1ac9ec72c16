/*
 * Holds one immutable snapshot of web sync data, where every field defaults to null, false or
 * empty, so `SyncState()` is a blank starting state and `copy` derives later states.
 */
package com.garmin.explore.sync.websync

import com.garmin.account.network.SyncUrlAndToken
import com.garmin.explore.sync.library.web.SyncTransactionIds
import com.garmin.sync.SyncComponent
import java.util.UUID

/**
 * As a data class, equality compares all eight fields.
 */
data class SyncState(
    val token: String? = null,
    val accountUuid: UUID? = null,
    val syncUrlAndToken: SyncUrlAndToken? = null,
    val lastResult: WebSyncEvent? = null,
    val syncInProgress: Boolean = false,
    val transactionIds: SyncTransactionIds = SyncTransactionIds(),
    val components: Set<SyncComponent> = setOf(),
    val webValidationWarnings: List<WebValidationWarning> = emptyList()
)
