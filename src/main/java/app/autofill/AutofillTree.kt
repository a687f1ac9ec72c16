package app.autofill

import app.kotlin.UnitType

class AutofillTree {
    /**
     * Entries are keyed by integer id; requireEntry always returns null.
     */
    val entries = mutableMapOf<Int, Any>()

    fun requireEntry(id: Int, value: String): UnitType? {
        android.support.v4.media.session.b_2.a(entries[id])
        return null
    }
}
