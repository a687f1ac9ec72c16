package geo

/**
 * The Long form of a packed position, as the line data's position lists hold it: the latitude's
 * semicircles in the upper 32 bits and the longitude's in the lower 32 bits.
 */
class LongUnboxer private constructor() {

    fun box(latitudeSemicircles: Int, longitudeSemicircles: Int): Long =
        (latitudeSemicircles.toLong() shl 32) or (longitudeSemicircles.toLong() and 0xFFFFFFFFL)

    fun latitudeSemicircles(packed: Long): Int = (packed shr 32).toInt()

    fun longitudeSemicircles(packed: Long): Int = packed.toInt()

    companion object {
        val instance = LongUnboxer()

        /** A position read from a list of packed positions, as a packed Long. */
        fun unpack(packed: Number): Long = packed.toLong()
    }
}
