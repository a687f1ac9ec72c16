package com.garmin.account.network

import com.garmin.account.AccessTokenUiModel
import com.garmin.network.ResponseStatus

/**
 * resolveSyncStatus checks AlreadySynced, NoAccessInfo, Expired, SyncInfoFailed, CallFailed, then
 * Ready, in that order.
 */
sealed class SyncStatus {
    // No failure was found in the access info, the sync info or the call.
    object Ready : SyncStatus()

    // The call already returned a successful body.
    object AlreadySynced : SyncStatus()

    // The call returned no successful body.
    data class CallFailed(val error: ResponseStatus) : SyncStatus()

    // No access token is available.
    object NoAccessInfo : SyncStatus()

    // The access token is expired.
    data class Expired(val accessToken: AccessTokenUiModel) : SyncStatus()

    // The retrieval of the sync info returned no successful body.
    data class SyncInfoFailed(val error: ResponseStatus) : SyncStatus()
}
