/*
 * Fixed singleton span counts of one, two or three.
 */
package ui.compose.saved.collections

sealed class SpanSize(val value: Int) {
    object OneSpan : SpanSize(1)

    object TwoSpan : SpanSize(2)

    object ThreeSpan : SpanSize(3)
}
