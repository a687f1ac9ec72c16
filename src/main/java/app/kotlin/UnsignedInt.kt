package app.kotlin

/**
 * An unsigned 32-bit number kept in the bits of an Int, as the device protocols carry it.
 */
data class UnsignedInt(val value: Int) {
    /** The same 32 bits read as a signed Int, as the protobuf setters of uint32 fields take them. */
    val mirrored: Int get() = value

    fun toInt(): Int = value

    companion object {
        @JvmStatic
        fun of(value: Int) = UnsignedInt(value)

        @JvmStatic
        fun fromInt(value: Int) = UnsignedInt(value)
    }
}
