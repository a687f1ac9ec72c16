package com.garmin.explore.sync.json

import com.garmin.explore.sync.DigestResponseModelUuid
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import com.garmin.network.RetrofitResponseConverter.FunctionWrapperContacts
import app.sync.mapping.DigestMapper
import reactive.AccountSessionSingle
import reactive.ChartDetailsAction
import reactive.SingleOf
import retrofit2.Response

/**
 * Maps the server response for the contacts server-want request into an [HttpClientResponse]:
 * the digest response body is converted on success, the error body is extracted otherwise.
 */
class ContactsServerWantTransformer(
    private val responseConverter: RetrofitResponseConverter,
    private val digestMapper: DigestMapper
) :
    SingleOf<Response<*>, HttpClientResponse<DigestResponseModelUuid>> {
    /**
     * The received date and status code are read before the success check, so both result variants
     * carry them.
     */
    override fun transform(upstream: AccountSessionSingle<Response<*>>): ChartDetailsAction<HttpClientResponse<DigestResponseModelUuid>> = upstream.map(FunctionWrapperContacts { response: Response<*> ->
        val receivedDateTime = responseConverter.parseDate(response.headers())
        val responseCode = response.code()
        // Retrofit treats only codes 200 through 299 as successful; the rest are routed to error
        // extraction.
        if (response.isSuccessful) {
            var digestResponse: DigestResponseModelUuid? = null
            // If the body is absent, for example on a 204, successBody stays null. A payload that
            // is not WebDigestResponseModelUuidImpl throws ClassCastException.
            response.body()?.let { payload ->
                digestResponse = digestMapper.fromUuidResponseModel(payload as WebDigestResponseModelUuidImpl)
            }
            HttpClientResponse(
                successBody = digestResponse,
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
