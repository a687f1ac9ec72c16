package com.garmin.device.pairing.database

/**
 * The entity that [GcmCacheRoomDatabase] names for the orphan_devices table. The only query on that
 * table deletes every row ([OrphanDeviceDao]) and migration 35 to 36 drops the table, so no column
 * of it is named anywhere and the entity holds none.
 */
class OrphanDeviceEntity
