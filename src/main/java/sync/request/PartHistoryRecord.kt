package sync.request

import java.util.Date

/** When a synced part was last edited, and in which sync transaction. */
interface PartHistoryRecord {
    val editDate: Date
    val transactionId: Int
}
