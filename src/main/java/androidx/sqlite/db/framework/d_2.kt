/*
 * Builds the open helper by passing the configuration's five fields, in order, to
 * FrameworkSQLiteOpenHelper.
 */
package androidx.sqlite.db.framework

import b3.h_2

/**
 * Implements [h_2.c_2] by creating a [FrameworkSQLiteOpenHelper].
 */
class d_2 : h_2.c_2 {
    override fun a(configuration: h_2.b_2): h_2 {
        return FrameworkSQLiteOpenHelper(
            configuration.a, configuration.b,
            configuration.c, configuration.d, configuration.e)
    }
}
