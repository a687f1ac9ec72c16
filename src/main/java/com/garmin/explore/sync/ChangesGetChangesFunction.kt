/*
 * Converts one Retrofit response with a ChangesModel body into an HttpClientResponse: statuses 200
 * to 299 yield a WebChangesModel from the mapper, and all others, such as 304, yield an error from
 * the converter.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.ChangesModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.WebChangesMapper
import retrofit2.Response

internal class ChangesGetChangesFunction(
    private val converter: RetrofitResponseConverter,
    private val mapper: WebChangesMapper,
) : (Response<ChangesModel>) -> HttpClientResponse<WebChangesModel> {

    override fun invoke(response: Response<ChangesModel>): HttpClientResponse<WebChangesModel> {
        // The parseDate result and the code are read before branching, so success and error
        // results both carry them.
        val httpDate = converter.parseDate(response.headers())
        val httpCode = response.code()
        return if (response.isSuccessful) {
            val webModel = response.body()?.let(mapper::toWebChangesModel)
            HttpClientResponse(successBody = webModel, headers = httpDate, code = httpCode)
        } else {
            val error = converter.extractError(response.errorBody(), httpCode)
            HttpClientResponse(status = error, headers = httpDate, code = httpCode)
        }
    }
}
