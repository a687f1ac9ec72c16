package time

import app.kotlin.UnsignedInt
import com.garmin.dataformat.Epoch
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Dates as the device protocols carry them: an unsigned 32-bit count of [TimeUnit]s after an
 * [Epoch].
 */
object EpochConverter {
    fun toDate(count: UInt, unit: TimeUnit, epoch: Epoch): Date =
        Date(TimeUnit.SECONDS.toMillis(epoch.unixSeconds) + unit.toMillis(count.toLong()))

    fun toDate(count: UnsignedInt, unit: TimeUnit, epoch: Epoch): Date = toDate(count.value.toUInt(), unit, epoch)

    /** The count's low 32 bits, as the wire's uint32 fields hold it. */
    fun fromDate(date: Date, unit: TimeUnit, epoch: Epoch): UnsignedInt =
        UnsignedInt(unit.convert(date.time - TimeUnit.SECONDS.toMillis(epoch.unixSeconds), TimeUnit.MILLISECONDS).toInt())

    /** The count as a uint32, or null when the date lies before the epoch or past the uint32 range. */
    fun toUnsignedInt(date: Date, unit: TimeUnit, epoch: Epoch): UnsignedInt? =
        unit.convert(date.time - TimeUnit.SECONDS.toMillis(epoch.unixSeconds), TimeUnit.MILLISECONDS)
            .takeIf { it in 0..UInt.MAX_VALUE.toLong() }
            ?.let { UnsignedInt(it.toInt()) }
}
