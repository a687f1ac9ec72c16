package com.garmin.explore.sync

import com.garmin.sync.parts.SyncCollectionPart
import java.util.UUID
import app.sync.mapping2.CollectionPartMapper
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

// Maps each response to the converted body on success, or to the parsed error otherwise.
internal class ExploreSyncServiceImplProtobufCollectionsIWantTheseFromTheServer(
    private val converter: RetrofitResponseConverter,
    private val mapper: CollectionPartMapper
) : SingleTransformer<Response<SyncV2.V2SyncBundle_CollectionPartBase>, HttpClientResponse<IdPartsList<UUID, SyncCollectionPart>>> {
    /**
     * Emits one HttpClientResponse per upstream response; parsed headers and the status code are
     * carried on both the success and the error path.
     */
    override fun apply(upstream: Single<Response<SyncV2.V2SyncBundle_CollectionPartBase>>): SingleSource<HttpClientResponse<IdPartsList<UUID, SyncCollectionPart>>> {
        return upstream.map { retrofitResponse ->
            val headers = converter.parseDate(retrofitResponse.headers())
            val code = retrofitResponse.code()
            // isSuccessful means a 2xx code. A 2xx with no body gives a null successBody, and
            // mapper.toCollectionPartChange is not called.
            if (retrofitResponse.isSuccessful) HttpClientResponse(
                successBody = retrofitResponse.body()?.let { mapper.toCollectionPartChange(it) },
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
