/*
 * Calls SyncV2Api.getChanges against a mock server and sends the Single through
 * ChangesGetChangesTransformer. The transformer turns the protobuf ChangesModel into a
 * WebChangesModel inside a response wrapper. The tests check the request path, the maximum
 * transaction id and how changed object types map to components. They also check that a reply
 * without a transaction id fails.
 */
package com.garmin.explore.sync

import app.sync.mapping2.WebChangesMapper
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.ErrorParser
import com.garmin.network.RetrofitResponseConverter
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/** The V2 sync's "what changed since my transaction" call over protobuf, against a mock server. */
class GetChangesTest {
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .addConverterFactory(ProtobufConverterFactories.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(server.url("/"))
        .build()
        .create(SyncV2Api::class.java)
    private val transformer = ChangesGetChangesTransformer(
        RetrofitResponseConverter(ErrorParser.build(emptyList())), WebChangesMapper()
    )

    @After
    fun stop() = server.shutdown()

    private fun serve(model: SyncV2.ChangesModel) =
        server.enqueue(MockResponse().setBody(Buffer().write(model.toByteArray())))

    @Test
    fun changedKindsAndLatestTransactionAreRead() {
        // Internal and external contacts both map to the one CONTACT component, so three changed
        // types give a set of two.
        serve(
            SyncV2.ChangesModel.newBuilder().setMaxTransactionId(42)
                .addChangedTypes(SyncV2.SyncObjectType.SyncObjectTypeRoute)
                .addChangedTypes(SyncV2.SyncObjectType.SyncObjectTypeInternalContact)
                .addChangedTypes(SyncV2.SyncObjectType.SyncObjectTypeExternalContact)
                .build()
        )
        // compose applies the transformer, and blockingGet runs the call and the mapping on this
        // thread.
        val changes = api.getChanges(7).compose(transformer).blockingGet().successBody!!

        assertEquals("/V2/Sync/Changes/GetChanges?transactionId=7", server.takeRequest().path)
        assertEquals(42L, changes.maxTransactionId)
        assertEquals(setOf(WebChangesModel.Component.ROUTE, WebChangesModel.Component.CONTACT), changes.components)
    }

    /**
     * A ChangesModel built without setMaxTransactionId must make blockingGet throw a
     * RuntimeException; a default value is not read in its place.
     */
    @Test(expected = RuntimeException::class)
    fun anAnswerWithoutTransactionIdFails() {
        serve(SyncV2.ChangesModel.newBuilder().addChangedTypes(SyncV2.SyncObjectType.SyncObjectTypeTrack).build())
        api.getChanges(7).compose(transformer).blockingGet()
    }
}
