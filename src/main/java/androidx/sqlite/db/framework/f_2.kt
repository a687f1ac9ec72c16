package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteStatement
import b3.k_2

/**
 * Delegates all calls to an implementation of [SQLiteStatement].
 */
internal class f_2(
    delegate: SQLiteStatement
) : e_2(delegate), k_2 {

    val c: SQLiteStatement = delegate

    /**
     * Returns the number of rows changed by the statement.
     */
    override fun F(): Int {
        return c.executeUpdateDelete()
    }

    /**
     * Returns the new row ID, or -1 if the insert fails.
     */
    override fun r1(): Long {
        return c.executeInsert()
    }
}
