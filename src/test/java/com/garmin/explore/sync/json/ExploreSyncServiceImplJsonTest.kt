/*
 * Builds the JSON sync service through SyncModule's provider, pointed at a mock server. The
 * provider gets the sync JSON converter, a supplier that makes a new OkHttpClient on each call,
 * and a point-label provider from the Robolectric application. One test reads track parts and
 * checks the coordinate system, routing modes, start flags and named-point labels. The other reads
 * a waypoint digest holding a delete, then a failing 503 reply.
 */
package com.garmin.explore.sync.json

import app.activity.model.ActivityRecord
import app.network.SyncModule
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.network.ErrorParser
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.RoutingMode
import com.garmin.sync.SyncCoordinateSystem
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sync.PointLabelProvider

/** The JSON web sync service, as SyncModule's factory builds it, against a mock sync server. */
@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class ExploreSyncServiceImplJsonTest {
    private val server = MockWebServer().apply { start() }
    private val service = SyncModule.provideExploreSyncServiceFactory(
        ErrorParser.build(listOf(SyncModule.provideSyncJsonConverter())),
        { OkHttpClient() },
        PointLabelProvider(RuntimeEnvironment.getApplication()),
    ).createComponent(server.url("/").toString(), WebSyncSerializationFormat.Json)
    private val id = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")

    @After
    fun stop() = server.shutdown()

    @Test
    fun trackPointsFromTheServerKeepTheirCoordinateSystemRoutingModesAndNames() {
        // SpatialRefSystem 1 must read as GCJ02, and RoutingModes [2,1] as Calculated then
        // Straight in that order. The first generic point has no StartFlag and must read as false.
        server.enqueue(MockResponse().setBody("""{"Changed":[{"UUID":"$id","UnitID":null,"Parts":[{"Derived":false,
            "TimeStamp":"2024-05-01T10:00:00Z","PartType":0,"SpatialRefSystem":1,"RoutingModes":[2,1],
            "NamedPoints":[{"Latitude":39.9,"Longitude":116.4}],
            "GenericPoints":[{"Latitude":39.9,"Longitude":116.4,"Timestamp":3000000000},{"Latitude":39.91,"Longitude":116.41,"StartFlag":true}]}]}]}"""))

        // The reply is queued before the call, since blockingGet runs the request right here.
        val lines = service.getWeatherSyncOps().getByMessage(WebDigestResponseModel.fromUuidParts(mapOf(id to listOf(0))))
            .blockingGet() as HttpClientResponse<IdPartsList<UUID, ActivityRecord>>

        val points = lines.successBody!!.changed.single().partList.single() as ActivityRecord.PointsRecord
        assertEquals(SyncCoordinateSystem.GCJ02, points.coordinateSystem)
        assertEquals(listOf(RoutingMode.Calculated, RoutingMode.Straight), points.routingModes)
        assertEquals(listOf(false, true), points.startFlags)
        // The named point has no name in the JSON, yet reads back as "Point".
        assertEquals(listOf("Point"), points.namedPointStrings)
        // The part request goes to the Track path with no query string.
        assertEquals("/V2/Sync/Track/IWantTheseFromTheServer", server.takeRequest().path)
    }

    @Test
    fun waypointDigestReadsDeletesAndAFailedCallKeepsItsStatus() {
        // Two replies for two calls: the first is the digest with a delete, the second fails.
        server.enqueue(MockResponse().setBody("""{"Changed":[{"UUID":"$id","Delete":true}]}"""))
        server.enqueue(MockResponse().setResponseCode(503).setBody("down"))
        val waypoints = service.getTrackingSyncOps()

        val digest = waypoints.getById(7).blockingGet() as HttpClientResponse<WebDigestModel>
        val failed = waypoints.getById(8).blockingGet() as HttpClientResponse<WebDigestModel>

        assertEquals(listOf(WebDigestModel.UuidChange.UuidDelete(id)), digest.successBody!!.changed)
        assertEquals("/V2/Sync/Waypoint/WhatChangesDoesTheServerHave?transactionId=7", server.takeRequest().path)
        // The 503 body text becomes the ErrorOther payload, and the status compares equal to it.
        assertEquals(ResponseStatus.ErrorOther("down"), failed.status)
        assertEquals(503, failed.code)
        assertNull(failed.successBody)
    }
}
