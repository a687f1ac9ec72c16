/*
 * Applied to an RxJava Single with compose, it turns each Retrofit Response into one
 * HttpClientResponse holding an IdPartsList of ContactMethod keyed by UUID, and it sets the
 * parseDate result and the status code on both branches.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.IdPartsList
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import retrofit2.Response
import app.activity.model.ContactMethod
import java.util.UUID

/**
 * Maps the server response for the contacts request into an [HttpClientResponse]:
 * the body is converted with the service's contacts converter on success, the error body is extracted otherwise.
 */
internal class ContactsIWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val syncService: ExploreSyncServiceImplJson
) : SingleTransformer<Response<*>, HttpClientResponse<IdPartsList<UUID, ContactMethod>>> {
    override fun apply(upstream: Single<Response<*>>): SingleSource<HttpClientResponse<IdPartsList<UUID, ContactMethod>>> = upstream.map { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        if (response.isSuccessful) {
            var collectionContactsBundle: IdPartsList<UUID, ContactMethod>? = null
            // contactsConverter is read from the injected ExploreSyncServiceImplJson each time a
            // body arrives, so it uses whatever converter that service holds then, and a missing
            // body (for example a 204) leaves collectionContactsBundle null, while a body of
            // another class throws from the cast and errors the Single.
            response.body()?.let { payload ->
                collectionContactsBundle =
                    syncService.contactsConverter.fromWebModel(payload as WebContactsModelImpl)
            }
            HttpClientResponse(
                successBody = collectionContactsBundle,
                headers = receivedDateTime,
                code = responseCode
            )
        } else {
            // Any code outside 200 to 299 lands here, and extractError turns the error body and
            // the code into the status.
            val responseStatus = responseConverter.extractError(response.errorBody(), responseCode)
            HttpClientResponse(
                status = responseStatus,
                headers = receivedDateTime,
                code = responseCode
            )
        }
    }
}
