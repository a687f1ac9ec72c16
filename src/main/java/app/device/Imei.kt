/*
 * Holds an IMEI as a ULong with value equality; the empty companion lets parseImei be called as
 * Imei.parseImei.
 */
package app.device

/**
 * Wraps an IMEI as an unsigned 64-bit value.
 */
class Imei(internal val value: ULong) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is Imei -> false
            else -> value == other.value
        }
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "Imei(value=$value)"
    }

    companion object
}
