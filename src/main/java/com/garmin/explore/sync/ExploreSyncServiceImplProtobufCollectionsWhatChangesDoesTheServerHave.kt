/*
 * Turns a Retrofit response carrying a SyncV2.V2SyncMetaObject into an HttpClientResponse of
 * WebDigestModel. Both branches copy the HTTP code and the headers parsed by converter.parseDate.
 * A successful body goes through mapper.parseObjectDigestList, and any other response hands its
 * error body and code to converter.extractError.
 */
package com.garmin.explore.sync

import app.sync.mapping2.ChangeSyncMapper
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

// Maps each response to the converted body on success, or to the parsed error otherwise.
internal class ExploreSyncServiceImplProtobufCollectionsWhatChangesDoesTheServerHave(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : SingleTransformer<Response<SyncV2.V2SyncMetaObject>, HttpClientResponse<WebDigestModel>> {
    override fun apply(upstream: Single<Response<SyncV2.V2SyncMetaObject>>): SingleSource<HttpClientResponse<WebDigestModel>> {
        // An upstream onError, such as a network failure, skips this map untouched, while an
        // exception thrown here by the mapper or converter becomes onError of the returned Single.
        return upstream.map { retrofitResponse ->
            val headers = converter.parseDate(retrofitResponse.headers())
            val code = retrofitResponse.code()
            if (retrofitResponse.isSuccessful) HttpClientResponse(
                successBody = retrofitResponse.body()?.let { mapper.parseObjectDigestList(it) },
                headers = headers,
                code = code
            )
            else HttpClientResponse(
                status = converter.extractError(retrofitResponse.errorBody(), code),
                headers = headers,
                code = code
            )
        }
    }
}
