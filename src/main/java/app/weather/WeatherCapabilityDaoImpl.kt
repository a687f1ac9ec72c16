/*
 * Writes a device's weather capability into the capability table through Room. The insertion
 * adapter turns one entity into the five bound columns. insert runs that statement inside a
 * transaction on Room's coroutine executor, so the suspend call resumes only after the write has
 * finished. The unit id goes through the shared UnitIdConverter, while the version, the forecast
 * type and provider sets and the location count are bound from the entity's Int forms.
 */
package app.weather

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.garmin.explore.database.common.UnitIdConverter

/**
 * Room's implementation of [WeatherCapabilityStoreImpl.WeatherCapabilityDao] over the `capability`
 * table (RoomWeatherDatabase_Impl): a unit's record replaces the one it had.
 */
class WeatherCapabilityDaoImpl(private val database: RoomDatabase) :
    WeatherCapabilityStoreImpl.WeatherCapabilityDao {

    private val insertionAdapter = object : EntityInsertionAdapter<WeatherCapabilityImpl>(database) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `capability` (`unitId`,`maxProtocolVersion`,`forecastTypes`,`forecastProviders`,`maxLocationCount`) VALUES (?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: WeatherCapabilityImpl) {
            val unitId = UnitIdConverter.fromUnitId(entity.unitId)
            // The converter can return null for a unit id; that case binds SQL NULL instead of a
            // number.
            if (unitId == null) statement.bindNull(1) else statement.bindLong(1, unitId)
            statement.bindLong(2, entity.maxProtocolVersionInt.toLong())
            statement.bindLong(3, entity.forecastTypesInt.toLong())
            statement.bindLong(4, entity.forecastProvidersInt.toLong())
            val max = entity.maxLocationCountInt
            // A device that gives no location limit has a null count, stored as NULL, so it reads
            // back as null rather than as 0.
            if (max == null) statement.bindNull(5) else statement.bindLong(5, max.toLong())
        }
    }

    override suspend fun insert(entity: WeatherCapabilityImpl) {
        CoroutinesRoom.execute(database, true) {
            database.beginTransaction()
            try {
                insertionAdapter.insert(entity)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    companion object {
        /** The type converters Room must be handed for this DAO: none. */
        @JvmStatic
        fun create(): List<Class<*>> = emptyList()
    }
}
