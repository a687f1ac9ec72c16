package app.units

@JvmInline
value class TextUnit
@PublishedApi internal constructor(
    @PublishedApi internal val value: Long,

    ) {
    companion object {
        /** An unspecified [TextUnit]. */
        val Unspecified = TextUnit(0L)

        /** The [TextUnit] for scale-independent pixels (Sp). */
        val Sp = TextUnit(4294967296L)

        /** The [TextUnit] for Em units. */
        val Em = TextUnit(8589934592L)
    }

    // Only the three companion values get names; any other packed value prints as Invalid.
    override fun toString(): String = when (this) {
        Unspecified -> "Unspecified"
        Sp -> "Sp"
        Em -> "Em"
        else -> "Invalid"
    }
}
