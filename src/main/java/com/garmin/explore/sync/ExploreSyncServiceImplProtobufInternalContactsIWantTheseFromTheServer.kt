/*
 * Applies the same conversion as the contacts transformer, with the same input and output types.
 * It turns a Retrofit response holding a SyncV2.V2SyncBundle_ContactPartBase into an
 * HttpClientResponse of IdPartsList keyed by UUID with ContactMethod values. A successful body
 * goes through mapper.parseContactBundle, a failed one through converter.extractError. Parsed
 * headers and the code are kept in both.
 */
package com.garmin.explore.sync

import app.activity.model.ContactMethod
import java.util.UUID
import app.sync.mapping2.ContactSyncMapper
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

// Maps each response to the converted body on success, or to the parsed error otherwise.
internal class ExploreSyncServiceImplProtobufInternalContactsIWantTheseFromTheServer(
    private val converter: RetrofitResponseConverter,
    private val mapper: ContactSyncMapper
) : SingleTransformer<Response<SyncV2.V2SyncBundle_ContactPartBase>, HttpClientResponse<IdPartsList<UUID, ContactMethod>>> {
    override fun apply(upstream: Single<Response<SyncV2.V2SyncBundle_ContactPartBase>>): SingleSource<HttpClientResponse<IdPartsList<UUID, ContactMethod>>> {
        return upstream.map { retrofitResponse ->
            val headers = converter.parseDate(retrofitResponse.headers())
            val code = retrofitResponse.code()
            // Only codes 200 to 299 take the parseContactBundle path, so a 401 goes to
            // extractError and the result carries code 401 with no successBody.
            if (retrofitResponse.isSuccessful) HttpClientResponse(
                successBody = retrofitResponse.body()?.let { mapper.parseContactBundle(it) },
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
