/*
 * Opens the app's live track, messages and weather Room databases, each under its own file name,
 * and wraps each in the type its repository uses. Every create call builds a new database object
 * from the stored context, so a caller that needs one shared instance must keep the result. Each
 * builder falls back to destructive migration, so a version change with no registered path drops
 * and recreates that database's tables.
 */
package database

import android.content.Context
import androidx.room.Room
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDaoFactory
import com.garmin.explore.database.inreach.livetrack.LiveTrackMigrations
import com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import app.messages.database.MessagesDatabaseAccessor
import app.messages.database.MessagesMigrations
import weather.WeatherDatabaseWrapper

class DatabaseFactory(private val context: Context) {

    // Helper methods for creating live track repository
    fun createLiveTrackRepository(): InReachTrackPointDaoFactory {
        val builder = Room.databaseBuilder(
            context,
            RoomLiveTrackDatabase::class.java,
            "live_track.db"
        )
        // Live track migrations are registered by a helper that takes the builder and returns it,
        // before the destructive fallback is set.
        val migratedBuilder = LiveTrackMigrations.addMigrations(builder)

        return InReachTrackPointDaoFactory(migratedBuilder.fallbackToDestructiveMigration().build() as RoomLiveTrackDatabase)
    }

    // Helper methods for messages repository
    fun createMessagesRepository(): MessagesDatabaseAccessor {
        val builder = Room.databaseBuilder(
            context,
            RoomMessagesDatabase::class.java,
            "messages.db"
        )
        val migratedBuilder = builder.addMigrations(*MessagesMigrations.getAllMigrations())

        return MessagesDatabaseAccessor(migratedBuilder.fallbackToDestructiveMigration().build())
    }

    // Helper methods for creating weather repository
    fun createWeatherRepository(): WeatherDatabaseWrapper {
        val builder = Room.databaseBuilder(
            context,
            RoomWeatherDatabase::class.java,
            "weather.db"
        )
        // Weather registers no migrations, so any schema version change wipes its stored data.
        return WeatherDatabaseWrapper(builder.fallbackToDestructiveMigration().build())
    }
}
