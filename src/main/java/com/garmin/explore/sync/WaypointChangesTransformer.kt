package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import reactive.SingleStream
import reactive.SingleStreamSource
import reactive.SingleStreamTransformer
import retrofit2.Response
import app.sync.mapping2.ChangeSyncMapper

class WaypointChangesTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : SingleStreamTransformer<Response<SyncV2.V2SyncMetaObject>, HttpClientResponse<ObjectDigestChanges>> {

    /**
     * The date header is parsed before branching, so success and error results both carry it.
     */
    override fun apply(upstream: SingleStream<Response<SyncV2.V2SyncMetaObject>>): SingleStreamSource<HttpClientResponse<ObjectDigestChanges>> =
            upstream.map { response ->
                val dateHeader = converter.parseDate(response.headers())
                val code = response.code()
                if (response.isSuccessful) {
                    // A 2xx response with a null body gives a null successBody without calling
                    // parseObjectDigestList.
                    HttpClientResponse(
                            successBody = response.body()?.let(mapper::parseObjectDigestList),
                        headers = dateHeader,
                        code = code
                    )
                } else {
                    // The raw error body and the code go to converter.extractError, which produces
                    // the status here.
                    HttpClientResponse(
                        status = converter.extractError(response.errorBody(), code),
                        headers = dateHeader,
                        code = code
                    )
                }
            }
}
