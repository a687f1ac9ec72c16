package tuples

/** Four values side by side, as Kotlin's [Triple] holds three. */
data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)
