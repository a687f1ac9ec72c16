package app.activity.model

import java.util.Date

/**
 * Items that carry a Date timestamp and a derived flag.
 */
interface Timestamped {
    val timeStamp: Date

    val derived: Boolean
}
