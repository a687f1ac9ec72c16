/*
 * Builds weather data-access objects over one Room weather database. Each getter call wraps the
 * underlying Room DAO in a new object, and clearAll empties every table of that database.
 */
package weather

import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.database.inreach.weather.dao.WeatherDao
import com.garmin.explore.database.inreach.weather.dao.WeatherDaoImpl
import app.weather.WeatherCapabilityStore
import app.weather.WeatherCapabilityStoreImpl

class WeatherDatabaseWrapper(
    private val roomDb: RoomWeatherDatabase,
) {
    fun getWeatherDao(): WeatherDao = WeatherDaoImpl(roomDb.getWeatherDao())

    fun getRepository(): WeatherCapabilityStore =
        WeatherCapabilityStoreImpl(roomDb.getForecastDao())

    fun clearAll() {
        roomDb.clearAllTables()
    }
}
