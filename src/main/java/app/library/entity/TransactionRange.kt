/*
 * Holds a half-open span of transaction ids and tests history entries against it.
 */
package app.library.entity

/**
 * Range of [PartHistory.transactionId] values, [min] inclusive and [max] exclusive.
 */
data class TransactionRange(
        val min: Long,
        val max: Long
) {
    /**
     * A null min becomes Int.MIN_VALUE and a null max becomes Int.MAX_VALUE, so (null, 5L) spans
     * every Int id below 5.
     */
    constructor(min: Long?, max: Long?): this(min ?: Int.MIN_VALUE.toLong(), max ?: Int.MAX_VALUE.toLong())

    constructor(min: Int?, max: Int?): this(min?.toLong(), max?.toLong())

    fun contains(i: Int): Boolean = i in min until max

    fun containsHistory(hist: PartHistory): Boolean {
        return contains(hist.transactionId)
    }

    fun upToMax(): TransactionRange = TransactionRange(null, max)

    fun toClosedRange(): LongRange = LongRange(min, max - 1)
}
