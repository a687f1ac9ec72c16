/*
 * Pairs a list's first two items; throws IndexOutOfBoundsException when shorter.
 */
package sync

internal val ListToPair = { input: List<*> ->
    input[0] to input[1]
}
