package app.units

/**
 * Both components share one Long, x as raw float bits in the upper 32 and y in the lower 32.
 * Arithmetic unpacks to floats and repacks, so NaN and infinities pass through.
 */
@JvmInline
value class Velocity
@PublishedApi internal constructor(
    /**
     * Packed value for Velocity.
     */
    @PublishedApi internal val packedValue: Long
) {

    /** The horizontal component of the velocity in pixels per second. */
    val x: Float
        get() {
            // The upper 32 bits hold the x component.
            return Float.fromBits((packedValue shr 32).toInt())
        }

    /** The vertical component of the velocity in pixels per second. */
    val y: Float
        get() {
            // The lower 32 bits hold the y component.
            return Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
        }

    /** Subtract a [Velocity] from another [Velocity]. */
    inline operator fun minus(other: Velocity): Velocity =
        Velocity(packVelocity(this.x - other.x, this.y - other.y))

    /** Add a [Velocity] to another [Velocity]. */
    inline operator fun plus(other: Velocity): Velocity =
        Velocity(packVelocity(this.x + other.x, this.y + other.y))

    /** Multiply a [Velocity] by a scalar. */
    inline operator fun times(scale: Float): Velocity =
        Velocity(packVelocity(this.x * scale, this.y * scale))

    /** Returns a copy of this [Velocity] instance optionally overriding its values */
    fun copy(x: Float = this.x, y: Float = this.y) =
        Velocity(packVelocity(x, y))

    // Prints each component as a float, e.g. x 1.5 and y -2 give "(1.5, -2.0) px/sec".
    override fun toString(): String {
        return "(${x}, ${y}) px/sec"
    }

    companion object {
        /** A [Velocity] where both [x] and [y] are zero. */
        val Zero = Velocity(packVelocity(0f, 0f))
    }
}

/** Packs x into the upper and y into the lower 32 bits, each as raw float bits. */
@PublishedApi
internal fun packVelocity(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
