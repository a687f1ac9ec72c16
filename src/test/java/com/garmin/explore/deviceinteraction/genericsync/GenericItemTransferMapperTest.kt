/*
 * Round-trips generic item transfer models through GenericItemTransferMapper. Each model is mapped
 * to a Smart message, written to bytes, parsed with the extension registry and mapped back, and
 * must equal what went in. The cases are weather list requests, tracking configs with absent, zero
 * and large unsigned fields, a response with invalid items, and a cancel request. One more check
 * confirms that a weather config with nothing set writes no optional field.
 */
package com.garmin.explore.deviceinteraction.genericsync

import app.model.TrackingPointDateRangeQuery
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.WeatherSyncRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ResultStatus
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.proto.generated.GDIInReachWeather
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The generic item transfer messages written to the wire and read back. */
class GenericItemTransferMapperTest {
    private val mapper = GixTestMappers.mapper()

    /**
     * Going through bytes means extensions must survive parsing, which needs the shared registry;
     * a field dropped by toSmart or fromSmart shows up as an inequality.
     */
    private fun roundTrip(model: GixServiceModel) = mapper.fromSmart(GixTestMappers.overTheWire(mapper.toSmart(model)))

    private fun listRequest(extension: GixServiceExtension) = GixServiceModel.ItemListRequest(null, GixServiceExtensions(extension), null, null)

    @Test
    fun aWeatherConfigAsksForOneForecastsDetailsOrForTheChangesSinceItsStartTime() {
        val info = Weather.SyncRequestInfo(1u, UUID(1, 2), Weather.SyncRequestInfo.SyncType.INCREMENTAL, null)
        val forecast = listRequest(GixServiceExtension.WeatherExtension(info, WeatherSyncRequest.ForecastSyncRequest(UUID(3, 4))))
        val since = listRequest(GixServiceExtension.WeatherExtension(info, WeatherSyncRequest.IncrementalSyncRequest(Date(1_700_000_000_000))))
        // The third request has no sync info and no start time, which is the case the last check
        // reads back on the wire.
        val all = listRequest(GixServiceExtension.WeatherExtension(null, WeatherSyncRequest.IncrementalSyncRequest(null)))

        assertEquals(listOf(forecast, since, all), listOf(forecast, since, all).map { roundTrip(it) })
        val wire = mapper.toProtoDataTypeConfig(all.config!!).getExtension(GDIInReachWeather.configExt)
        // None of the three optional fields may be set, so absence must not be sent as a zero or
        // default value.
        assertFalse(wire.hasStartTime() || wire.hasForecastUuid() || wire.hasSyncRequestInfo())
    }

    @Test
    fun absentFieldsStayAbsentZeroAndLargeCountsKeepTheirValueAndMarkersKeepTheirDataType() {
        // 4_000_000_000u and 3_000_000_000u exceed Int.MAX_VALUE and 0u is zero; each must come
        // back unchanged, and the null fields must stay null rather than read back as defaults.
        val models = listOf(
            GixServiceModel.ItemListRequest(4_000_000_000u, GixServiceExtensions(GixServiceExtension.TrackingConfigInfo(null)), 0u, null),
            listRequest(GixServiceExtension.TrackingConfigInfo(TrackingPointDateRangeQuery(Date(1_700_000_000_000), null, 50u, UUID(5, 6)))),
            GixServiceModel.GixResponse(
                GixServiceModel.ItemResponseStatus.SUCCESS, ResultStatus(ResultStatus.DataTypeStatusExtension.WeatherStatusInfo), 3_000_000_000u,
                invalidItems = listOf(ItemReference(UUID(7, 8), ItemReference.ReferenceExtension.WeatherReferenceInfo(null))),
            ),
            GixServiceModel.CancelSessionRequest(3_000_000_000u, null, null),
        )

        assertEquals(models, models.map { roundTrip(it) })
    }
}
