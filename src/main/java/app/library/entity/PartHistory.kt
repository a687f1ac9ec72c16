/*
 * Records an edit date and transaction id, plus a derived flag.
 */
package app.library.entity

import java.util.Date

import sync.request.PartHistoryRecord

/**
 * All arguments default: editDate to the epoch, transactionId to 0, derived to false.
 */
data class PartHistory(
        override val editDate: Date = Date(0),
        override val transactionId: Int = 0,
        val derived: Boolean = false
) : PartHistoryRecord {
    /**
     * An empty companion lets extension functions be called as PartHistory.name().
     */
    companion object
}
