package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import reactive.SingleStream
import reactive.SingleStreamSource
import reactive.SingleStreamTransformer
import retrofit2.Response
import app.sync.mapping2.ChangeSyncMapper

/**
 * Maps a Retrofit response carrying a SyncV2.V2SyncMetaObject to an HttpClientResponse of
 * ObjectDigestChanges. The status code and the parsed date header are kept on both the success and
 * the error result.
 */
class ContactChangesTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : SingleStreamTransformer<Response<SyncV2.V2SyncMetaObject>, HttpClientResponse<ObjectDigestChanges>> {

    override fun apply(upstream: SingleStream<Response<SyncV2.V2SyncMetaObject>>): SingleStreamSource<HttpClientResponse<ObjectDigestChanges>> =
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
