/*
 * Pairs a customer-id token with the parsed URL to sync against.
 */
package com.garmin.account.network

import okhttp3.HttpUrl
import java.util.UUID

data class SyncUrlAndToken(
    val token: UUID,
    val syncUrl: HttpUrl
)
