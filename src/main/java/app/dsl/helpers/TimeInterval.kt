/*
 * Holds a duration as separate hour, minute and second counts, built from those parts or by
 * splitting a total of seconds, and converts back to whole seconds or an "H:MM:SS" string.
 * Equality and hashing compare the three parts, so 0:60:00 and 1:00:00 are unequal despite equal
 * totals.
 */
package app.dsl.helpers

class TimeInterval(var hours: Int, var minutes: Int, var seconds: Int) {
    val logger = SettingsLogger("TimeInterval")

    constructor() : this(0, 0, 0)
    /**
     * Fractions are truncated, e.g. 3725.9 gives 1 hour, 2 minutes, 5 seconds.
     */
    constructor(totalSeconds: Double) : this() {
        try {
            hours = (totalSeconds / 3600).toInt()
            minutes = ((totalSeconds % 3600) / 60).toInt()
            seconds = ((totalSeconds % 3600) % 60).toInt()
        } catch (e: NumberFormatException) {
            logger.logException("Number formation exception $totalSeconds")
        }
    }

    constructor(totalSeconds: String) : this(totalSeconds.toDouble())

    fun totalSeconds(): Int = (hours * 3600) + (minutes * 60) + seconds

    companion object;

    override fun equals(other: Any?): Boolean = when (other) {
        is TimeInterval -> (this.hours == other.hours &&
                this.minutes == other.minutes &&
                this.seconds == other.seconds)
        else -> false
    }

    override fun hashCode(): Int {
        var result = hours.hashCode()
        result = 31 * result + minutes.hashCode()
        result = 31 * result + seconds.hashCode()
        return result
    }

    override fun toString(): String {
        // Hours are unpadded, minutes and seconds padded to two digits, e.g. 1:02:05.
        return hours.toString() + ":" + "%02d".format(minutes) + ":" + "%02d".format(seconds)
    }
}
