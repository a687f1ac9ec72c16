/*
 * Single-method callback that receives a SupportSQLiteDatabase through onPostMigrate.
 */
package app.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface PostMigrationListener
{
	
	void onPostMigrate(SupportSQLiteDatabase db);
	
}
