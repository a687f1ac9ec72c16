/*
 * Adapts a framework SQLiteProgram to the i_2 binding interface. Each bind method and close
 * forwards its index and value unchanged to the one wrapped program.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteProgram
import b3.i_2

/**
 * Delegates all calls to an implementation of [SQLiteProgram].
 */
internal open class e_2(
    delegate: SQLiteProgram
) : i_2 {

    val a: SQLiteProgram = delegate

    /**
     * The index is passed through as given, so callers must use SQLiteProgram's numbering, which
     * starts at 1.
     */
    override fun D0(index: Int) {
        a.bindNull(index)
    }

    override fun P0(index: Int, value: Double) {
        a.bindDouble(index, value)
    }

    override fun l0(index: Int, value: String) {
        a.bindString(index, value)
    }

    override fun s0(index: Int, value: Long) {
        a.bindLong(index, value)
    }

    override fun u0(index: Int, value: ByteArray) {
        a.bindBlob(index, value)
    }

    override fun close() {
        a.close()
    }
}
