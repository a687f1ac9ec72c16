package melvotix

import com.google.protobuf.Message
import com.google.protobuf.Timestamp
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.device.UnitId
import unitid.UnitIdFormatter

/**
 * Extension functions for working with Protocol Buffer classes.
 */

// Timestamp extensions -------------------------------------------------------------------------

/**
 * Converts a Protocol Buffer Timestamp to a Date object.
 */
fun Timestamp.toDate(): Date {
    val seconds = seconds
    val nanos = nanos

    val millis = TimeUnit.SECONDS.toMillis(seconds)
    // Sub-millisecond nanos are truncated: seconds=1, nanos=999_999_999 gives 1999 ms.
    val deltaMillis = TimeUnit.NANOSECONDS.toMillis(nanos.toLong())

    return Date(millis + deltaMillis)
}

/**
 * Converts a Java UUID to its String form.
 */
fun Message.Builder.uuidToString(uuid: UUID): String {
    return uuid.toString()
}

/**
 * Converts a Java Date to a Protocol Buffer Timestamp.
 */
fun Message.Builder.toTimestamp(date: Date): Timestamp {
    return dateToTimestamp(date)
}

/**
 * Converts a Java Date to a Protocol Buffer Timestamp.
 */
fun dateToTimestamp(date: Date): Timestamp {
    val millis = date.time

    val seconds = Math.floorDiv(millis, TimeUnit.SECONDS.toMillis(1))
    // Splits epoch millis into whole seconds plus the leftover: 1_500 ms gives seconds=1,
    // nanos=500_000_000.
    val remainderMillis = millis - TimeUnit.SECONDS.toMillis(seconds)

    // The leftover is under 1000 ms, so its nanos fit in an Int.
    val nanos = TimeUnit.MILLISECONDS.toNanos(remainderMillis)

    return Timestamp.newBuilder()
            .setSeconds(seconds)
            .setNanos(nanos.toInt())
            .build()
}

/**
 * Converts a UnitId to a String.
 */
fun Message.Builder.unitIdToString(unitId: UnitId): String {
    return UnitIdFormatter.format(unitId)
}
