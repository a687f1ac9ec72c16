package app.device

/** A forecast's offset from UTC, in minutes. */
data class ForecastLimit(val minutes: Int)
