/*
 * Declares the Room database for weather data: locations, forecasts with day summaries and land
 * and marine details, deleted locations, weather and forecast sync histories, and weather
 * capabilities. Room generates the implementation, which hands out two DAOs. The listed converters
 * store forecast type, request error and provider as numbers.
 */
package com.garmin.explore.database.inreach.weather

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.weather.DaySummaryEntity
import app.weather.ForecastEntity
import app.weather.ForecastSyncHistoryEntity
import app.weather.LandForecastDetailEntity
import app.weather.LocationDeleteEntity
import app.weather.LocationEntity
import app.weather.MarineForecastDetailEntity
import app.weather.WeatherCapabilityImpl
import app.weather.WeatherCapabilityStoreImpl.WeatherCapabilityDao
import app.weather.WeatherSyncHistoryEntity
import com.garmin.explore.database.inreach.weather.dao.WeatherDaoImpl.RoomDao

/**
 * Any change to these entities needs the version raised above 2, with a migration or fallback
 * configured where the database is built.
 */
@Database(
    exportSchema = false,
    entities = [
        LocationEntity::class, ForecastEntity::class, DaySummaryEntity::class,
        LandForecastDetailEntity::class, MarineForecastDetailEntity::class,
        LocationDeleteEntity::class, WeatherSyncHistoryEntity::class,
        ForecastSyncHistoryEntity::class, WeatherCapabilityImpl::class,
    ],
    version = 2
)
@TypeConverters(
    ForecastTypeConverter::class,
    ForecastRequestErrorConverter::class,
    ForecastProviderConverter::class,
)
abstract class RoomWeatherDatabase : RoomDatabase() {
    abstract fun getForecastDao(): WeatherCapabilityDao
    abstract fun getWeatherDao(): RoomDao
}
