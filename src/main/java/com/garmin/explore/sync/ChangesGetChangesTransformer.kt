/*
 * Wraps ChangesGetChangesFunction as an RxJava SingleTransformer, so a Single of raw responses can
 * be composed into a Single of HttpClientResponse values.
 */
package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.ChangesModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.WebChangesMapper
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

internal class ChangesGetChangesTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: WebChangesMapper,
) : SingleTransformer<Response<ChangesModel>, HttpClientResponse<WebChangesModel>> {

    override fun apply(upstream: Single<Response<ChangesModel>>): SingleSource<HttpClientResponse<WebChangesModel>> {
        // An exception thrown by the mapper or converter inside map ends the Single with onError,
        // and upstream errors pass through without being mapped.
        return upstream.map(
            ChangesGetChangesFunction(converter, mapper)
        )
    }

}
