package com.garmin.explore.database.inreach.weather

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.weather.WeatherCapabilityStoreImpl.WeatherCapabilityDao
import com.garmin.explore.database.inreach.weather.dao.WeatherDaoImpl.RoomDao

/**
 * Any entity change needs a version bump; exportSchema = false stops Room writing schema files.
 */
@Database(
    exportSchema = false,
    entities = [CapabilityEntity::class, WeatherEntity::class],
    version = 2
)
/**
 * These converters apply to every entity and DAO in this database.
 */
@TypeConverters(
    ForecastTypeConverter::class,
    ForecastRequestErrorConverter::class,
    ForecastProviderConverter::class,
)
abstract class RoomWeatherDatabase : RoomDatabase() {
    abstract fun getForecastDao(): WeatherCapabilityDao
    abstract fun getWeatherDao(): RoomDao
}
