package com.garmin.explore.library.database.dao

import app.library.entity.ApplicationEntity
import app.library.entity.SyncSession
import java.util.UUID

/**
 * Every SyncSession call is forwarded to roomDao, so the default methods below are what callers of
 * this class run.
 */
class ApplicationDaoImpl(
	private val roomDao: ApplicationRoomDao
): SyncSession by roomDao {
	interface ApplicationRoomDao : SyncSession {
		/** get application entity */
		fun getApplicationRecord(): ApplicationEntity?

		/** store application entity */
		fun storeApplication(application: ApplicationEntity)

		/** delete application entity */
		fun deleteApplication()

		suspend fun insertApplication(application: ApplicationEntity)

		suspend fun findApplication(): ApplicationEntity?

		/** The session uuid is the application's uuid. */
		override fun getSessionUuid(): UUID = getApplicationUuid()

		/** lazy create application entity and return it's uuid */
		fun getApplicationUuid(): UUID {
			val applicationUuid = getApplicationRecord()?.uuid
			if (applicationUuid != null) {
				// return stored uuid
				return applicationUuid
			}

			// if uuid is not created yet, create it and store in the entity
			val newEntity = createApplicationRecord()
			// The new record is stored before its uuid is returned, so later calls read it back
			// instead of generating a different uuid.
			storeApplication(newEntity)
			return newEntity.uuid
		}

		/** create unique uuid for the application */
		private fun createApplicationRecord(): ApplicationEntity =
			ApplicationEntity(1, UUID.randomUUID())

		/**
		 * This is the suspending counterpart of getApplicationUuid. It reads and writes through
		 * findApplication and insertApplication instead of the blocking pair.
		 */
		suspend fun getApplicationUuidSuspended(): UUID {
			val applicationUuid = findApplication()?.uuid
			if (applicationUuid != null) {
				// return stored uuid
				return applicationUuid
			}

			// if uuid is not created yet, create it and store in the entity
			val newEntity = createApplicationRecord()
			insertApplication(newEntity)
			return newEntity.uuid
		}

		fun deleteApplicationDefault() {
			deleteApplication()
		}

	}
}
