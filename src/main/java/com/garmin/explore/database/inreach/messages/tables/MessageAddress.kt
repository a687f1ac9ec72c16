/*
 * Wraps an address string in an inline value class and compares it case-insensitively against
 * plain strings.
 */
package com.garmin.explore.database.inreach.messages.tables

@JvmInline
value class MessageAddress(val value: String) {
    fun equalsIgnoreCase(other: String): Boolean = value.equals(other, ignoreCase = true)

    override fun toString(): String = "MessageAddress(value=$value)"
}
