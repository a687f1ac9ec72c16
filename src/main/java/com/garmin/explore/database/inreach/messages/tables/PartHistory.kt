package com.garmin.explore.database.inreach.messages.tables

import java.util.Date
import sync.request.PartHistoryRecord

data class PartHistory internal constructor(
    private val editDate: Date,
    private val derived: Boolean,
    private val transactionId: Int
) : PartHistoryRecord {

    /**
     * Defaults are the epoch date, not derived, and transaction 0.
     */
    constructor(): this(Date(0), false, 0)

    override fun getEditDate(): Date = editDate
    fun getDerived(): Boolean = derived
    override fun getTransactionId(): Int = transactionId

    companion object PartHistoryCompanion
}
