/*
 * Drives a weather receiver session from the device side, backed by an in-memory weather database.
 * First a forecast reference for a location arrives, then the location itself arrives, and a Sent
 * result ends the transfer. Afterward, the stored view for that unit and location must show both
 * the location's name and the forecast's uuid. All session calls run through onMain.
 */
package com.garmin.explore.sync.weather

import android.os.Looper
import androidx.room.Room
import app.device.UnitId
import app.model.LatLng
import app.model.LocationCommand
import app.model.LocationId
import app.model.LocationSpec
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.WeatherSyncRequest
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference.ReferenceExtension.WeatherReferenceInfo
import com.garmin.explore.devicedefs.smart.GixServiceModel.WeatherItem
import com.garmin.explore.devicedefs.smart.Weather
import com.garmin.smart.gix.SendResult
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weather.WeatherDatabaseWrapper

/**
 * The weather sync from the device: a forecast that arrives before its location is kept back and
 * stored for that location once the transfer completes.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherSyncReceiverTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomWeatherDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = WeatherDatabaseWrapper(db).getWeatherDao()
    private val unit = UnitId(7u)

    @After
    fun close() = db.close()

    // The receiver keeps its pending forecasts on the main dispatcher: run there, idling the looper.
    private fun <T> onMain(block: suspend () -> T): T {
        // The loop idles the main looper until the coroutine completes, and await then only
        // returns the value or rethrows the block's failure.
        val result = CoroutineScope(Dispatchers.Main).async { block() }
        while (!result.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { result.await() }
    }

    /**
     * Wraps a weather item in the item reference the session receives, with the first field left
     * null.
     */
    private fun reference(item: WeatherItem) = ItemReference(null, WeatherReferenceInfo(item))

    @Test
    fun aForecastFromTheDeviceIsStoredForItsLocationThatArrivesLater() {
        // The forecast below names this location's uuid as its location id, and that id is what
        // links the two once both have arrived.
        val hut = LocationSpec.Fixed(UUID.randomUUID(), Date(1_000_000), LatLng(46.5, 7.9), "Hut")
        val forecast = Weather.Forecast(
            UUID.randomUUID(), LocationId.Fixed(hut.uuid), LatLng(46.5, 7.9), Weather.Forecast.Type.BASIC,
            Weather.Forecast.Provider.OCENS, Weather.Forecast.ForecastStatus.Ready, false,
            Date(2_000_000), Date(2_000_000), Date(90_000_000), Date(2_000_000), null, null, null,
        )
        // This is an incremental sync request with no further detail. createSession's result is
        // nullable, and the !! fails the test if no session is made for this config.
        val config = GixServiceExtensions(GixServiceExtension.WeatherExtension(null, WeatherSyncRequest.IncrementalSyncRequest(null)))
        val session = WeatherSyncReceiver.ReceiverFactory(dao).createSession(unit, config)!!

        onMain {
            // The calls follow a transfer's order: begin, the references in two separate batches,
            // then the send result.
            session.transferBegin()
            session.receiveItemReferences(listOf(reference(WeatherItem.Forecast(forecast))), null)
            session.receiveItemReferences(listOf(reference(WeatherItem.Location(LocationCommand.Update(hut)))), null)
            // A Sent result completes the transfer, and only after that is the stored view read
            // below.
            session.handleSendResult(SendResult.Sent)
        }

        // blockingFirst takes the first value the stored view emits.
        val stored = dao.observeLocationForecasts(unit, hut.uuid).blockingFirst()

        assertEquals("Hut", stored.location?.name)
        assertEquals(listOf(forecast.uuid), stored.forecasts.map { it.forecast?.uuid })
    }
}
