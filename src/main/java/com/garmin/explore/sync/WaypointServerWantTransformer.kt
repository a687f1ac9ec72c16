/*
 * Works as an Rx transformer. It maps every V2SyncMetaObject response to an HttpClientResponse
 * that carries the date header and status code. A 2xx response supplies a success body, and any
 * other response supplies an error status. The result type differs from the digest transformers
 * that take the same input.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.Response
import app.sync.mapping2.ChangeSyncMapper

/**
 * Maps a Retrofit response carrying a SyncV2.V2SyncMetaObject to an HttpClientResponse of
 * WebDigestResponseModel, converting the body with parseObjectResponseMeta.
 */
class WaypointServerWantTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : SingleTransformer<Response<SyncV2.V2SyncMetaObject>, HttpClientResponse<WebDigestResponseModel>> {

    /**
     * map runs once per emitted response. An exception thrown by the converter or the mapper
     * becomes an error of the returned Single.
     */
    override fun apply(upstream: Single<Response<SyncV2.V2SyncMetaObject>>): SingleSource<HttpClientResponse<WebDigestResponseModel>> =
            upstream.map { response ->
                val dateHeader = converter.parseDate(response.headers())
                val code = response.code()
                // Only 2xx codes take this branch.
                if (response.isSuccessful) {
                    // If a 2xx response has no body, successBody is null and
                    // parseObjectResponseMeta is skipped.
                    HttpClientResponse(
                            successBody = response.body()?.let(mapper::parseObjectResponseMeta),
                        headers = dateHeader,
                        code = code
                    )
                } else {
                    // Non-2xx responses keep the code alongside the extracted status, so callers
                    // can branch on either one.
                    HttpClientResponse(
                        status = converter.extractError(response.errorBody(), code),
                        headers = dateHeader,
                        code = code
                    )
                }
            }
}
