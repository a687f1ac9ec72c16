/*
 * Describes one schema step from startVersion to endVersion. Subclasses apply that change to the
 * given database in migrate.
 */
package app.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class Migration
{

	public final int	endVersion;
	public final int	startVersion;

	public Migration(int startVersion, int endVersion)
	{
		this.startVersion = startVersion;
		this.endVersion = endVersion;
	}

	public abstract void migrate(SupportSQLiteDatabase database);
	
}
