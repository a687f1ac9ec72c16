/*
 * Builds the protobuf sync service over a Retrofit SyncV2Api pointed at a mock server. The test
 * shares its mapper instances with the service, so the canned replies it encodes are read back by
 * the same mappers. Waypoint ops read a digest, request parts for the changed ids and upload a
 * bundle. Each test queues replies in the order of its calls, then takes the requests in that same
 * order.
 */
package com.garmin.explore.sync

import app.activity.model.MapItem
import app.kotlin.UnitType
import app.sync.mapping2.ChangeSyncMapper
import app.sync.mapping2.CollectionListPartMapper
import app.sync.mapping2.CollectionPartMapper
import app.sync.mapping2.ContactSyncMapper
import app.sync.mapping2.LineSyncMapper
import app.sync.mapping2.WaypointBundleMapper
import app.sync.mapping2.WebChangesMapper
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.network.ErrorParser
import com.garmin.network.HttpClientResponse
import com.garmin.network.RetrofitResponseConverter
import com.garmin.sync.SyncCoordinateSystem
import com.garmin.sync.SyncLineType
import com.google.protobuf.MessageLite
import java.util.Date
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/** The protobuf web sync service's waypoint exchange, against a mock sync server. */
@Suppress("UNCHECKED_CAST")
class ExploreSyncServiceImplProtobufTest {
    private val server = MockWebServer().apply { start() }
    /**
     * This instance encodes the digest reply and is also handed to the service, which decodes with
     * it.
     */
    private val digests = ChangeSyncMapper()
    private val waypoints = WaypointBundleMapper()
    private val service = ExploreSyncServiceImplProtobuf(
        Retrofit.Builder()
            .addConverterFactory(ProtobufConverterFactories.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(server.url("/"))
            .build()
            .create(SyncV2Api::class.java),
        RetrofitResponseConverter(ErrorParser.build(emptyList())),
        digests, waypoints, WebChangesMapper(),
        LineSyncMapper(SyncLineType.ROUTE, "P"), LineSyncMapper(SyncLineType.TRACK, "P"),
        LineSyncMapper(SyncLineType.ACTIVITY, "P"), LineSyncMapper(SyncLineType.COURSE, "P"),
        CollectionListPartMapper(), CollectionPartMapper(), ContactSyncMapper(),
    )
    private val id = UUID.randomUUID()

    @After
    fun stop() = server.shutdown()

    /**
     * Writes the message's raw protobuf bytes as the body; MockWebServer serves queued replies
     * first in, first out.
     */
    private fun serve(message: MessageLite) = server.enqueue(MockResponse().setBody(Buffer().write(message.toByteArray())))

    /**
     * Wraps one part under the test's id, with UnitType.INSTANCE as the unit, in the list shape
     * that both the server reply and the upload use.
     */
    private fun bundle(part: MapItem) = IdPartsList(listOf(IdWithParts(id, UnitType.INSTANCE, listOf(part))))

    @Test
    fun waypointsChangedOnTheServerAreAskedForAndRead() {
        val changed = WebDigestModel(
            listOf(WebDigestModel.UuidChange.UuidUpdate(id, listOf(WebDigestModel.ChangeInfo(false, 0, Date(5_000L)))))
        )
        // The name "Hut" sits in the eighth argument; the unnamed waypoint below passes null
        // there.
        val hut = MapItem.Data(false, Date(5_000L), 45.5, 7.25, SyncCoordinateSystem.WGS84, null, null, "Hut", 3)
        serve(digests.toMetaObjectDigestProto(changed))
        serve(waypoints.toProtoBundle(bundle(hut)))
        // The first request served is getById's, so the digest reply has to be queued before the
        // parts reply.
        val ops = service.getTrackingSyncOps()

        // 12 is the transaction id that is sent as the query parameter checked below.
        val digest = ops.getById(12).blockingGet() as HttpClientResponse<WebDigestModel>
        assertEquals(changed.changed, digest.successBody!!.changed)
        // fromUuidParts asks for part index 0 of the id, and the reply must hold one changed entry
        // whose part list equals the sent waypoint.
        val parts = ops.getByMessage(WebDigestResponseModel.fromUuidParts(mapOf(id to listOf(0))))
            .blockingGet() as HttpClientResponse<IdPartsList<UUID, MapItem>>
        assertEquals(listOf(hut), parts.successBody!!.changed.single().partList)

        assertEquals("/V2/Sync/Waypoint/WhatChangesDoesTheServerHave?transactionId=12", server.takeRequest().path)
        // The second request is the parts request; its body parses as a V2SyncMetaObject whose
        // first change carries the id in string form.
        val asked = SyncV2.V2SyncMetaObject.parseFrom(server.takeRequest().body.readByteArray())
        assertEquals(id.toString(), asked.getChanges(0).uuid)
    }

    @Test
    fun aWaypointWithoutNameIsUploadedWithoutOne() {
        // An empty 200 reply is enough, because only the uploaded body is checked.
        server.enqueue(MockResponse())
        val unnamed = MapItem.Data(false, Date(5_000L), 1.0, 2.0, SyncCoordinateSystem.WGS84, null, null, null, null)
        service.getTrackingSyncOps().getByRequest(bundle(unnamed)).blockingGet()

        val sent = SyncV2.V2SyncBundle_WaypointPartBase.parseFrom(server.takeRequest().body.readByteArray())
        // A null name leaves the optional name field of the proto unset.
        assertFalse(sent.getChanged(0).getParts(0).waypointPartBase.dataItem.hasName())
    }
}
