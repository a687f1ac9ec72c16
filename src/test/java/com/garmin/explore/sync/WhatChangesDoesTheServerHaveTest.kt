/*
 * Feeds Retrofit Responses straight into LinesWhatChangesDoesTheServerHaveTransformer through
 * Single.just, with no server at all. A success that carries a proto digest made by
 * ChangeSyncMapper reads back into the same changes, with code 200. An error response becomes
 * ErrorOther with its code and no body.
 */
package com.garmin.explore.sync

import app.sync.mapping2.ChangeSyncMapper
import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.network.ErrorParser
import com.garmin.network.ResponseStatus
import com.garmin.network.RetrofitResponseConverter
import io.reactivex.Single
import java.util.Date
import java.util.UUID
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

/** The server's line digest over protobuf: read into the web digest, or an error status. */
class WhatChangesDoesTheServerHaveTest {

    /**
     * The same mapper encodes the input digest and is given to the transformer, which decodes it.
     */
    private val mapper = ChangeSyncMapper()
    private val transformer = LinesWhatChangesDoesTheServerHaveTransformer(
        RetrofitResponseConverter(ErrorParser.build(emptyList())), mapper
    )

    @Test
    fun readsDigestOrError() {
        val digest = WebDigestModel(
            listOf(
                WebDigestModel.UuidChange.UuidUpdate(
                    UUID.randomUUID(), listOf(WebDigestModel.ChangeInfo(false, 0, Date(9_000L)))
                )
            )
        )
        // Response.success carries code 200, which the wrapper reports as the response code.
        val ok = Single.just(Response.success(mapper.toMetaObjectDigestProto(digest)))
            .compose(transformer).blockingGet()
        assertEquals(digest.changed, ok.successBody!!.changed)
        assertEquals(200, ok.code)

        // The error body is plain text, not a proto, and the transformer does not parse it into a
        // digest.
        val failed = Single.just(Response.error<V2SyncMetaObject>(503, "busy".toResponseBody()))
            .compose(transformer).blockingGet()
        assertNull(failed.successBody)
        assertEquals(503, failed.code)
        assertTrue(failed.status is ResponseStatus.ErrorOther)
    }
}
