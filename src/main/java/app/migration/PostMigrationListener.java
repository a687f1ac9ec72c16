package app.migration;

import database.SqliteDatabase;

/**
 * Callback that receives the database it should act on once migration work is done.
 */
public interface PostMigrationListener
{
	
	void onPostMigrate(SqliteDatabase db);
	
}
