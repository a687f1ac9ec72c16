/*
 * Models each kind of contact detail as one sealed hierarchy, so a when over ContactMethod can
 * cover name, inReach address, email and phone exhaustively.
 */
package app.activity.model

import java.util.Date

/**
 * Every variant overrides derived and timeStamp from Timestamped, and every payload field is
 * nullable.
 */
sealed class ContactMethod : Timestamped {
    data class Name(
        val firstName: String?,
        val lastName: String?,
        val organization: String?,
        override val derived: Boolean,
        override val timeStamp: Date
    ) : ContactMethod()

    data class InReach(
        val inReachAddress: String?,
        override val derived: Boolean,
        override val timeStamp: Date
    ) : ContactMethod()

    data class Email(
        val email: String?,
        override val derived: Boolean,
        override val timeStamp: Date
    ) : ContactMethod()

    data class Phone(
        val smsNumber: String?,
        override val derived: Boolean,
        override val timeStamp: Date
    ) : ContactMethod()
}
