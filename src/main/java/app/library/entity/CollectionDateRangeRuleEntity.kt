/*
 * Ties a start date, end date and part history to one rule UUID.
 */
package app.library.entity

import java.util.Date
import java.util.UUID

data class CollectionDateRangeRuleEntity(
    val uuid: UUID,
    val rule: UUID,
    val partHistory: PartHistory,

    val startDate: Date,
    val endDate: Date
)
