package app.db.migration

import app.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase
import com.tonyodev.fetch2.EnqueueAction

/**
 * Migration to add a new column '_enqueue_action' storing a request's EnqueueAction, REPLACE_EXISTING by default
 */
class EnqueueActionMigration : Migration(2, 3)  {

    override fun migrate(db: SupportSQLiteDatabase) {
        // The default comes from EnqueueAction's current value each time this runs; already
        // migrated databases keep theirs.
        db.execSQL("ALTER TABLE 'requests' ADD COLUMN '_enqueue_action' INTEGER NOT NULL DEFAULT ${EnqueueAction.REPLACE_EXISTING.value}")
    }
}
