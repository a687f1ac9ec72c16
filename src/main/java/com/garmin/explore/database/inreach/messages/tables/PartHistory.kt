/*
 * Holds an edit's date, its transaction id and a derived flag as a PartHistoryRecord.
 */
package com.garmin.explore.database.inreach.messages.tables

import java.util.Date
import sync.request.PartHistoryRecord

data class PartHistory internal constructor(
    override val editDate: Date,
    val derived: Boolean,
    override val transactionId: Int
) : PartHistoryRecord {

    /**
     * The defaults are the epoch date, not derived, and transaction 0.
     */
    constructor(): this(Date(0), false, 0)

    companion object PartHistoryCompanion
}
