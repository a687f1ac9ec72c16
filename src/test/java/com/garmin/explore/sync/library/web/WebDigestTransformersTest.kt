/*
 * Feeds canned digest answers through the web sync's response transformers and compares the
 * WebSyncEvent each one emits, for a wanted-parts answer, an HTTP failure and a failed call.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncLineType
import io.reactivex.Single
import java.io.IOException
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The server's answers to the app's digest ("what do you want"), as the web sync's transformers read them. */
class WebDigestTransformersTest {
    private val id = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")

    @Test
    fun wantedLinePartsKeepTheDigestsLineType() {
        // Part numbers 0 and 2 for the id come back as points and stats set, with every other part
        // false.
        val answer = HttpClientResponse(successBody = WebDigestResponseModel.fromUuidParts(mapOf(id to listOf(0, 2))))

        // The line type comes from the digest given to the transformer, because the answer built
        // above carries none.
        val event = Single.just(answer)
            .compose(LineFlagsTransformer(SyncUpdates.LineUpdates(emptyList(), emptyList(), SyncLineType.COURSE)))
            .blockingGet()

        val wanted = SyncLinePartsInfo(id, points = true, summary = false, stats = true, display = false, sport = false, assetTracking = false)
        assertEquals(WebSyncEvent.WebSendAppDigestResponseEvent(SyncItems.LineItems(listOf(wanted), SyncLineType.COURSE)), event)
    }

    @Test
    fun aFailedAnswerKeepsItsStatusAndABrokenCallBecomesAnErrorEvent() {
        // The 503 code does not reach the event; only the status does.
        val failed = HttpClientResponse<WebDigestResponseModel>(status = ResponseStatus.ErrorOther("down"), code = 503)
        val broken = IOException("reset")

        assertEquals(
            WebSyncEvent.WebHttpErrorEvent(ResponseStatus.ErrorOther("down")),
            Single.just(failed).compose(CollectionPartTransformer()).blockingGet(),
        )
        // A Single that errors becomes an ErrorEvent value, so blockingGet returns it instead of
        // throwing.
        assertEquals(
            WebSyncEvent.ErrorEvent(broken),
            Single.error<HttpClientResponse<WebDigestResponseModel>>(broken).compose(CollectionPartTransformer()).blockingGet(),
        )
    }
}
