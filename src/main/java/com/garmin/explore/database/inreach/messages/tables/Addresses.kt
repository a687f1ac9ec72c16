/*
 * Wraps a set of message addresses, and matches compares it with another wrapper, where null never
 * matches.
 */
package com.garmin.explore.database.inreach.messages.tables

data class Addresses(
    val set: Set<MessageAddress>,
) {
    fun matches(other: Addresses?): Boolean {
        if (other == null) {
            return false
        }

        if (set == other.set) {
            return true
        }

        if (set.size != other.set.size) {
            return false
        }

        // Once the sizes are equal, finding every element in the other set means both hold the
        // same members, since a set holds no duplicates.
        for (address in set) {
            if (other.set.none { it == address }) {
                return false
            }
        }

        return true
    }
}
