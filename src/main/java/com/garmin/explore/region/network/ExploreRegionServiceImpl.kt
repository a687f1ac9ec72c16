/*
 * Forwards each call to the SyncInfoService. Three calls return its result unchanged, while
 * fetchSyncInfo and getSyncInfoResponse pass the raw response through RetrofitResponseConverter to
 * get an HttpClientResponse.
 */
package com.garmin.explore.region.network

import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import java.util.UUID
import io.reactivex.Single

class ExploreRegionServiceImpl(
    private val retrofitExploreRegionService: SyncInfoService,
    private val responseConverter: RetrofitResponseConverter
) : ExploreRegionService {

    override fun getSyncInfo(accountId: UUID): Single<SyncInfo> {
        return retrofitExploreRegionService.getSyncInfo(accountId)
    }

    override fun getSyncInfoMaybe(accountId: UUID) = retrofitExploreRegionService.getSyncInfoMaybe(accountId)

    override fun getConsentInfo(clientId: String, accountId: UUID): Single<ConsentInfo> {
        return  retrofitExploreRegionService.getConsentInfo(clientId, accountId)
    }

    override suspend fun fetchSyncInfo(accountId: UUID): HttpClientResponse<SyncInfo> =
        with(responseConverter) {
            retrofitExploreRegionService.fetchSyncInfo(accountId).convertResponse()
        }

    override fun getSyncInfoResponse(accountId: UUID): Single<HttpClientResponse<SyncInfo>> {
        return  retrofitExploreRegionService.getSyncInfoResponse(accountId)
            .compose(responseConverter.parseResponseSingle())
    }

}
