package app.kotlin

/**
 * An unsigned 32-bit number kept in the bits of an Int, as the device protocols carry it.
 */
data class UnsignedInt(val value: Int) {
    companion object {
        @JvmStatic
        fun of(value: Int) = UnsignedInt(value)

        @JvmStatic
        fun fromInt(value: Int) = UnsignedInt(value)
    }
}
