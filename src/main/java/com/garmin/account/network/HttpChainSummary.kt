/*
 * Bundles a sync status with the response date and optional content.
 */
package com.garmin.account.network

import java.util.Date

data class HttpChainSummary(
    val status: SyncStatus,
    val date: Date?,
    val content: Any?
)
