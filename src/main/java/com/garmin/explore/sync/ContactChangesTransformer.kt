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
 * WebDigestModel. The status code and the parsed date header are kept on both the success and
 * the error result.
 */
class ContactChangesTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : SingleTransformer<Response<SyncV2.V2SyncMetaObject>, HttpClientResponse<WebDigestModel>> {

    override fun apply(upstream: Single<Response<SyncV2.V2SyncMetaObject>>): SingleSource<HttpClientResponse<WebDigestModel>> =
            upstream.map { response ->
                val dateHeader = converter.parseDate(response.headers())
                val code = response.code()
                if (response.isSuccessful) {
                    // A 2xx response with no body, such as a 204, yields a null successBody rather
                    // than an error.
                    HttpClientResponse(
                            successBody = response.body()?.let(mapper::parseObjectDigestList),
                        headers = dateHeader,
                        code = code
                    )
                } else {
                    HttpClientResponse(
                        status = converter.extractError(response.errorBody(), code),
                        headers = dateHeader,
                        code = code
                    )
                }
            }
}
