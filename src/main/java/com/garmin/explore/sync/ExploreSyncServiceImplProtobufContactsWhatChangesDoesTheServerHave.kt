package com.garmin.explore.sync

import app.sync.mapping2.ChangeSyncMapper
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

// Maps each response to the converted body on success, or to the parsed error otherwise.
internal class ExploreSyncServiceImplProtobufContactsWhatChangesDoesTheServerHave(
    private val converter: RetrofitResponseConverter,
    private val mapper: ChangeSyncMapper
) : h0_2<Response<SyncV2.V2SyncMetaObject>, HttpClientResponse<ObjectDigestList>> {
    /**
     * Emits one HttpClientResponse per upstream response; parsed headers and the status code are
     * attached on both the success and the error path.
     */
    override fun a(upstream: a0_2<Response<SyncV2.V2SyncMetaObject>>): g0_2<HttpClientResponse<ObjectDigestList>> {
        return upstream.map { retrofitResponse ->
            val headers = converter.parseDate(retrofitResponse.headers())
            val code = retrofitResponse.code()
            // Only a 2xx code takes this branch. An empty body leaves successBody null rather than
            // calling parseObjectDigestList.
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
