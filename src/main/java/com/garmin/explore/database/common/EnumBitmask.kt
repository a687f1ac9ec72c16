package com.garmin.explore.database.common

/**
 * Convert an enum [T] that has bitmask encoding into a set of flags
 *
 * @param bitmask The bitmask encoding of the enum
 * @param order The ordered array describing the enumerated types and order of bits in the bitmask
 * @return The set of enumerated types represented by the bitmask
 */
fun <T> bitmaskToSet(bitmask: Int, order: Array<T>): Set<T> = order.foldIndexed(
    mutableListOf()
) { index: Int, list: MutableList<T>, value: T ->
    if ((1 shl index) and bitmask != 0) {
        // Bit index equals position in order. For example, bitmask 5 with order [A, B, C] gives
        // {A, C}.
        list.add(value)
    }
    list
}.toSet()

/**
 * Converts a set of enum [T] values to a bitmask encoding.
 *
 * @receiver The set of enumerated types to encode into the bitmask
 * @param order The ordered array describing the enumerated types and order of bits in the bitmask
 * @return The bitmask encoding of the enum
 */
fun <T> Set<T>.setToBitmask(order: Array<T>): Int = order.foldIndexed(
    0
) { index: Int, flags: Int, enumValue: T ->
    if (enumValue in this) {
        // Values missing from order are ignored. Order must hold at most 32 entries, because shl
        // on Int only uses the low 5 bits of the shift.
        flags or (1 shl index)
    } else {
        flags
    }
}
