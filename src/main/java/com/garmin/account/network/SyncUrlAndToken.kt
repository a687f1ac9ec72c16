package com.garmin.account.network

import okhttp3.HttpUrl

/**
 * token holds the current access token's customer ID.
 */
data class SyncUrlAndToken(
    val token: String,
    val syncUrl: HttpUrl
)
