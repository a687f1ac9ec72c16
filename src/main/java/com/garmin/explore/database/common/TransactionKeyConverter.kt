package com.garmin.explore.database.common

import com.garmin.sync.TransactionKey

/**
 * Converter for transaction keys to use in the db.
 */
class TransactionKeyConverter : EnumNumConverter<TransactionKey>(
    TransactionKey.values(),
    {
        when (it) {
            // These numbers are stored in the db, so they must stay stable. The exhaustive when
            // forces every new key to be mapped.
            TransactionKey.CURRENT -> 0L
            TransactionKey.WEB -> 1L
            TransactionKey.APP_FOR_WEB -> 2L
        }
    }
)
