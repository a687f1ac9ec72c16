package com.garmin.account.network

import com.garmin.account.AccessTokenUiModel
import com.garmin.network.HttpClientResponse

data class AccessTokenSyncInfoResponse(
    val accessToken: AccessTokenUiModel? = null,
    val syncInfo: HttpClientResponse? = null
) {

  // Resolved on first access from this response.
  private val syncUrlAndToken: Lazy<SyncUrlAndToken> = lazy {
    // The default lazy mode is synchronized, so concurrent first reads run resolveSyncUrlAndToken
    // only once.
    resolveSyncUrlAndToken(this)
  }

  val SyncUrlAndToken: SyncUrlAndToken
    get() = syncUrlAndToken.value

}
