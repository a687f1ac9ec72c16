/*
 * Inside an Rx chain, turns each Retrofit response whose body is a V2SyncMetaObject into an
 * HttpClientResponse of WebDigestModel. A success response has its body mapped by
 * parseObjectDigestList. Any other response gets a status from extractError. Both kinds keep the
 * parsed date header and the status code.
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

class WaypointChangesTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : SingleTransformer<Response<SyncV2.V2SyncMetaObject>, HttpClientResponse<WebDigestModel>> {

    override fun apply(upstream: Single<Response<SyncV2.V2SyncMetaObject>>): SingleSource<HttpClientResponse<WebDigestModel>> =
            upstream.map { response ->
                val dateHeader = converter.parseDate(response.headers())
                // The code is read once and then used both for the error extraction and in the
                // result.
                val code = response.code()
                // Retrofit treats only 2xx codes as successful, so a 304, for example, takes the
                // error branch.
                if (response.isSuccessful) {
                    // A successful response with a null body gives a null successBody, and the
                    // mapper is not called.
                    HttpClientResponse(
                            successBody = response.body()?.let(mapper::parseObjectDigestList),
                        headers = dateHeader,
                        code = code
                    )
                } else {
                    // The error body and the code are handed to the converter, which builds the
                    // status object.
                    HttpClientResponse(
                        status = converter.extractError(response.errorBody(), code),
                        headers = dateHeader,
                        code = code
                    )
                }
            }
}
