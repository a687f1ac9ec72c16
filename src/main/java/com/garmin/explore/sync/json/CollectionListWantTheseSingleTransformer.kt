/*
 * Converts a Retrofit collection-list response into an HttpClientResponse whose success body is an
 * IdPartsList of DataCollection parts keyed by UnitId, as built by
 * collectionListMapper.fromWebModel. Headers go through converter.parseDate and the code is
 * captured before the success check, so every result carries them whichever branch runs.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.IdPartsList
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping.CollectionListMapper
import retrofit2.Response
import app.activity.model.DataCollection
import app.device.UnitId
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/** Maps a collection list response to an [HttpClientResponse], converting the body on success. */
class CollectionListWantTheseSingleTransformer(
    private val converter: RetrofitResponseConverter,
    private val collectionListMapper: CollectionListMapper,
) : SingleTransformer<Response<WebCollectionListModelImpl>, HttpClientResponse<IdPartsList<UnitId, DataCollection>>> {
    override fun apply(
        upstream: Single<Response<WebCollectionListModelImpl>>,
    ): SingleSource<HttpClientResponse<IdPartsList<UnitId, DataCollection>>> {
        return upstream.map { response ->
            val headers = converter.parseDate(response.headers())
            val code = response.code()
            if (response.isSuccessful) {
                HttpClientResponse(
                    successBody = response.body()?.let { collectionListModel ->
                        collectionListMapper.fromWebModel(collectionListModel)
                    },
                    headers = headers,
                    code = code,
                )
            } else {
                // For a non-2xx code Retrofit leaves body() null and keeps the raw payload in
                // errorBody(), which is handed to extractError with the code; a 500 therefore
                // becomes HttpClientResponse(status = error, headers, code = 500).
                val error = converter.extractError(response.errorBody(), code)
                HttpClientResponse(status = error, headers = headers, code = code)
            }
        }
    }
}
