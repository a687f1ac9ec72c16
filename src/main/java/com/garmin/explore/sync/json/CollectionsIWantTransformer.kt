/*
 * Applied to an RxJava Single with compose, it turns each Retrofit Response into one
 * HttpClientResponse holding an IdPartsList of SyncCollectionPart keyed by UUID, and it sets the
 * parseDate result and the status code on both branches.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.json.serializationconverter.JsonCollectionConverter
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.Response
import com.garmin.sync.parts.SyncCollectionPart
import java.util.UUID

/**
 * Maps the server response for the collections request into an [HttpClientResponse]:
 * the body is converted on success, the error body is extracted otherwise.
 */
internal class CollectionsIWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val collectionConverter: JsonCollectionConverter
) :
    SingleTransformer<Response<*>, HttpClientResponse<IdPartsList<UUID, SyncCollectionPart>>> {
    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<IdPartsList<UUID, SyncCollectionPart>>> = upstream.map { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        if (response.isSuccessful) {
            var collectionBundle: IdPartsList<UUID, SyncCollectionPart>? = null
            // JsonCollectionConverter runs only when a body is present, so a 2xx without a body,
            // such as 204, leaves collectionBundle null, and a body that is not a
            // WebCollectionModelImpl makes the cast throw and ends the Single with an error.
            response.body()?.let { payload ->
                collectionBundle = collectionConverter.fromWebCollectionModel(payload as WebCollectionModelImpl)
            }
            HttpClientResponse(
                successBody = collectionBundle,
                headers = receivedDateTime,
                code = responseCode
            )
        } else {
            // Codes outside 200 to 299 land here, extractError receives the raw error body
            // together with the code, and its result fills status in place of successBody.
            val responseStatus = responseConverter.extractError(response.errorBody(), responseCode)
            HttpClientResponse(
                status = responseStatus,
                headers = receivedDateTime,
                code = responseCode
            )
        }
    }
}
