package com.garmin.explore.sync.json

import com.garmin.explore.sync.SyncBundle
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.RetrofitResponseConverter.FunctionWrapperContacts
import reactive.AccountSessionSingle
import reactive.ChartDetailsAction
import reactive.SingleOf
import retrofit2.Response

/**
 * Maps the server response for the contacts request into an [HttpClientResponse]:
 * the body is converted with the service's contacts converter on success, the error body is extracted otherwise.
 */
class ContactsIWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val syncService: ExploreSyncServiceImplJson
) : SingleOf<Response<*>, HttpClientResponse<SyncBundle>> {
    /**
     * The date header and status code are read before branching, so they appear on both the
     * success and the error result.
     */
    override fun transform(upstream: AccountSessionSingle<Response<*>>): ChartDetailsAction<HttpClientResponse<SyncBundle>> = upstream.map(FunctionWrapperContacts { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        // Retrofit reports success for codes 200 through 299 only; all others go to the error
        // branch.
        if (response.isSuccessful) {
            var collectionContactsBundle: SyncBundle? = null
            // The contacts converter is fetched from syncService only when a body exists. A
            // missing body leaves successBody null, and a non-WebContactsModelImpl payload throws
            // ClassCastException.
            response.body()?.let { payload ->
                collectionContactsBundle =
                    ExploreSyncServiceImplJson.getContactsConverter(syncService).fromWebContactsModel(payload as WebContactsModelImpl)
            }
            HttpClientResponse(
                successBody = collectionContactsBundle,
                headers = receivedDateTime,
                code = responseCode
            )
        } else {
            val responseStatus = responseConverter.extractError(response.errorBody(), responseCode)
            HttpClientResponse(
                status = responseStatus,
                headers = receivedDateTime,
                code = responseCode
            )
        }
    })
}
