package com.garmin.account.network

import com.garmin.account.AccessTokenUiModel
import com.garmin.explore.region.network.SyncInfo
import com.garmin.network.HttpClientResponse

data class AccessTokenSyncInfoResponse(
    val accessToken: AccessTokenUiModel? = null,
    val syncInfo: HttpClientResponse<SyncInfo>? = null
) {

  // Resolved on first access from this response. The default lazy mode is synchronized, so
  // concurrent first reads run getSyncUrlAndToken only once.
  val syncUrlAndToken: SyncUrlAndToken? by lazy { getSyncUrlAndToken(this) }
}
