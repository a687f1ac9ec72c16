package com.garmin.explore.sync

import com.garmin.explore.network.protobuf.SyncV2.ChangesModel
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import app.sync.mapping2.WebChangesMapper
import retrofit2.Response
import sf.a0_2
import sf.g0_2
import sf.h0_2

/**
 * Converts a stream of raw changes responses into results that carry a WebChangesModel.
 */
internal class ChangesGetChangesTransformer(
    private val converter: RetrofitResponseConverter,
    private val mapper: WebChangesMapper,
) : h0_2<Response<ChangesModel>, HttpClientResponse<WebChangesModel>> {

    override fun a(upstream: a0_2<Response<ChangesModel>>): g0_2<HttpClientResponse<WebChangesModel>> {
        // Conversion lives in the Function; one instance is built per call here and reused for
        // each response.
        return upstream.map(
            ChangesGetChangesFunction(converter, mapper)
        )
    }

}
