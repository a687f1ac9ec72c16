/*
 * Builds a log tag by putting a fixed prefix before the given name.
 */
package app.logging

internal object TagFormatter {

    fun format(name: String) = "DM#${name}"
}
