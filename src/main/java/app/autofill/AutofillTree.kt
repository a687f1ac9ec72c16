package app.autofill

import app.kotlin.UnitType

class AutofillTree {
    /**
     * Entries are keyed by integer id; requireEntry throws for an id without an entry and
     * otherwise returns null.
     */
    val entries = mutableMapOf<Int, Any>()

    fun requireEntry(id: Int, value: String): UnitType? {
        requireNotNull(entries[id])
        return null
    }
}
