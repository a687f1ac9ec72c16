/*
 * Data holder pairing an integer ordinal with a line name.
 */
package com.garmin.explore.library.database.dao

data class NumberedLineName(val ordinal: Int, val name: String) {
    override fun toString(): String {
        return "ObjectOrdAndName(ord=$ordinal, name=$name)"
    }
}
