/*
 * Checks the weather converter in both directions. An outgoing forecast request is converted to
 * the inReach weather extension of a Smart message. A device's forecast response is parsed back
 * into the service model. A Smart message without the extension is expected to give null.
 */
package com.garmin.explore.deviceinteraction.weather

import app.device.ForecastLimit
import app.model.LatLng
import app.model.LocationId
import app.model.LocationSpec
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.explore.devicedefs.smart.Weather.Forecast
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter
import com.garmin.proto.generated.GDIDataTypes
import com.garmin.proto.generated.GDIInReachWeather
import com.garmin.proto.generated.GDIInReachWeatherExtension
import com.garmin.proto.generated.GDISmartProto
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class WeatherConverterTest {
    /**
     * Built by the same factory method the app uses, around a fresh GdiTypeConverter.
     */
    private val converter = WeatherMessageHandlerFactory.provideInstance(GdiTypeConverter())
    /**
     * Fixed bits, so the uuid's halves can be compared after conversion.
     */
    private val location = UUID(1L, 2L)

    @Test
    fun forecastRequestGoesOutAsTheSmartWeatherRequest() {
        // A fixed location at 45, -90 named "Camp", asking for two forecast types.
        val request = Weather.ServiceModel.ForecastRequest(
            LocationSpec.Fixed(location, null, LatLng(45.0, -90.0), "Camp"),
            listOf(Forecast.Type.BASIC, Forecast.Type.MARINE),
        )

        // Reads the forecast request back out of the weather service extension of the converted
        // Smart message.
        val sent = converter.toSmart(request).getExtension(GDIInReachWeatherExtension.inreachWeatherService).forecastRequest

        // Only the most significant half of the location uuid is checked.
        assertEquals(location.mostSignificantBits, sent.location.uuid.mostSignificant)
        assertEquals("Camp", sent.location.name)
        // The expected 2^29 equals 45 × 2^31 / 180, so latitude 45.0 is expected in that
        // fixed-point unit.
        assertEquals(1 shl 29, sent.location.point.lat)
        assertFalse(sent.location.hasModifiedTime())
        // Forecast types keep the order in which they were requested.
        assertEquals(listOf(GDIInReachWeather.ForecastType.BASIC, GDIInReachWeather.ForecastType.MARINE), sent.typesList)
    }

    @Test
    fun devicesForecastResponseComesBackAsTheModel() {
        val uuid = UUID(3L, 4L)
        // A Forecast in the error state with NO_COVERAGE, a default LocationId and no provider,
        // which the model expects as null.
        val forecast = GDIInReachWeather.Forecast.newBuilder()
            .setUuid(GDIDataTypes.UUID.newBuilder().setMostSignificant(3L).setLeastSignificant(4L))
            .setLocationId(GDIInReachWeather.LocationId.getDefaultInstance())
            .setType(GDIInReachWeather.ForecastType.PREMIUM)
            .setStatus(
                GDIInReachWeather.ForecastStatus.newBuilder()
                    .setState(GDIInReachWeather.ForecastStatus.State.ERROR)
                    .setRequestError(GDIInReachWeather.RequestError.NO_COVERAGE),
            )
            .setCreatedTime(1_700_000_000)
            .setZoneOffset1(-300)
        // Wraps the response in the weather extension, just as a device would send it.
        val smart = GDISmartProto.Smart.newBuilder().setExtension(
            GDIInReachWeatherExtension.inreachWeatherService,
            GDIInReachWeather.InReachWeatherService.newBuilder().setRequestForecastResponse(
                GDIInReachWeather.RequestForecastResponse.newBuilder()
                    .setStatus(GDIInReachWeather.Status.LOCATION_LIMIT_REACHED)
                    .addForecasts(forecast),
            ).build(),
        ).build()

        // The default LocationId is expected as CurrentLocationId, and the zone offset of -300 as
        // ForecastLimit(-300).
        assertEquals(
            Weather.ServiceModel.RequestForecastResponse(
                Weather.ServiceModel.Status.LOCATION_LIMIT_REACHED,
                listOf(
                    Forecast(
                        uuid, LocationId.CurrentLocationId, null, Forecast.Type.PREMIUM, null,
                        Forecast.ForecastStatus.Error(Forecast.RequestError.NO_COVERAGE), null, null, null, null,
                        Date(1_700_000_000_000L), ForecastLimit(-300), null, null,
                    ),
                ),
            ),
            converter.fromSmart(smart),
        )
        // A Smart message without the weather extension gives null, not an empty response.
        assertNull(converter.fromSmart(GDISmartProto.Smart.getDefaultInstance()))
    }
}
