package app.device

/**
 * Wraps a device unit id as an unsigned 32-bit value.
 */
class UnitId(internal val value: UInt) {
    /**
     * Equality is by wrapped value alone, so separate instances act as the same map key.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is UnitId -> false
            else -> value == other.value
        }
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "UnitId(value=$value)"
    }

    companion object
}
