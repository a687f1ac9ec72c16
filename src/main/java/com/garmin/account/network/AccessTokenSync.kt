/*
 * Turns an access-token sync-info response, plus an optional HTTP call result, into a sync status,
 * a summary with the response date, or a parsed sync URL paired with the token's customer id.
 */
package com.garmin.account.network

import com.garmin.account.LoggedInStatus
import com.garmin.account.AccountStatusUtil.getLoggedInStatus
import com.garmin.network.HttpClientResponse
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun getSyncUrlAndToken(response: AccessTokenSyncInfoResponse): SyncUrlAndToken? =
    parseSyncUrlAndToken(response)

/**
 * Checks run in order and the first match wins, so a successful call body reports AlreadySynced
 * even with no token, and a failed sync info outranks a failed call.
 */
internal fun resolveSyncStatus(response: AccessTokenSyncInfoResponse, clientResponse: HttpClientResponse<*>?): SyncStatus =
    when {
        clientResponse?.successBody != null -> SyncStatus.AlreadySynced
        response.accessToken == null -> SyncStatus.NoAccessInfo
        getLoggedInStatus(response.accessToken) == LoggedInStatus.LoggedInExpired -> SyncStatus.Expired(response.accessToken)
        response.syncInfo != null && response.syncInfo.successBody == null -> SyncStatus.SyncInfoFailed(error = response.syncInfo.status)
        clientResponse != null && clientResponse.successBody == null -> SyncStatus.CallFailed(error = clientResponse.status)
        else -> SyncStatus.Ready
    }

internal fun HttpResponseWithAccessInfo.toSyncSummary(optionalContent: HttpResponseWithAccessInfo.() -> Any?) =
    HttpChainSummary(
        status = resolveSyncStatus(response = accessInfo, clientResponse = response),
        date = response?.headers?.date,
        content = optionalContent()
    )

/**
 * Returns null when any link in the chain is missing, the URL is malformed, or no token exists.
 */
fun parseSyncUrlAndToken(response: AccessTokenSyncInfoResponse): SyncUrlAndToken? =
    response
        .syncInfo
        ?.successBody
        ?.syncUrl
        ?.let { it.toHttpUrlOrNull() }
        ?.takeIf { response.accessToken != null }
        ?.let { SyncUrlAndToken(token = response.accessToken!!.customerId, syncUrl = it) }
