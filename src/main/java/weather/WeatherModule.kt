/*
 * Static providers that obtain the weather database wrapper from the DatabaseFactory and take the
 * DAO and capability store from that wrapper, each call building a new instance.
 */
package weather

import app.weather.WeatherCapabilityStore
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import database.DatabaseFactory

object WeatherModule {

    @JvmStatic
    fun provideDatabase(databaseFactory: DatabaseFactory): WeatherDatabaseWrapper =
        databaseFactory.createWeatherRepository()

    @JvmStatic
    fun provideWeatherDao(database: WeatherDatabaseWrapper): WeatherDao =
        database.getWeatherDao()

    @JvmStatic
    fun provideRepository(database: WeatherDatabaseWrapper): WeatherCapabilityStore =
        database.getRepository()
}
