/*
 * Runs the server-want mapping on single-value responses and blocks for the one event it produces.
 * A successful digest answer becomes a contact-items event with one parts record per contact. An
 * error status and a stream error each become their own error event.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.library.web.SyncContactPartsInfo
import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import io.reactivex.Single
import java.io.IOException
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The server's answer to the app's contact digest: the contact parts it wants, or the failure as an event. */
class ServerWantSingleCallMapTest {

    /**
     * Applies the mapping to the given upstream and blocks on the result, so each test reads its
     * event synchronously.
     */
    private fun map(upstream: Single<HttpClientResponse<WebDigestResponseModel>>): WebSyncEvent =
        Single.wrap(ServerWantSingleCallMap().apply(upstream)).blockingGet()

    @Test
    fun wantedContactPartsBecomeContactItems() {
        val id = UUID.randomUUID()
        // Contact part numbers: name 0, inReach 1, phone 2, email 4.
        val answer = WebDigestResponseModel.fromUuidParts(mapOf(id to listOf(0, 4)))

        // Parts 0 and 4 set name and email, and the unlisted 1 and 2 leave inreach and phone
        // false.
        val event = map(Single.just(HttpClientResponse(successBody = answer)))

        assertEquals(
            WebSyncEvent.WebSendAppDigestResponseEvent(
                SyncItems.ContactItems(listOf(SyncContactPartsInfo(id, name = true, inreach = false, phone = false, email = true)))
            ),
            event
        )
    }

    @Test
    fun failuresBecomeEvents() {
        val status = ResponseStatus.ErrorOther("busy")
        // A response that has a status but no body maps to the HTTP error event carrying that same
        // status, and the 503 code is not part of the expected event.
        assertEquals(WebSyncEvent.WebHttpErrorEvent(status), map(Single.just(HttpClientResponse(status = status, code = 503))))

        val error = IOException("offline")
        assertEquals(WebSyncEvent.ErrorEvent(error), map(Single.error(error)))
    }
}
