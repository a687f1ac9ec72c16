/*
 * Orders strings the way people read them, ignoring case and whitespace and comparing runs of
 * digits by numeric value, so "file2" sorts before "file10". compareNatural walks both strings in
 * step and hands each pair of digit runs to compareDigitRuns. On a full tie it falls back to zero
 * counts, then original length, then a locale Collator.
 */
package util

import java.text.Collator
import java.util.Comparator
import java.util.Locale

object NaturalOrderComparator : Comparator<String> {
    override fun compare(
        first: String,
        second: String
    ): Int = compareNatural(first, second)

    fun compareNatural(aActual: String, bActual: String): Int {
        // Uppercasing makes letter comparison case-insensitive, and the original strings are kept
        // for the final tie-breaks.
        val a = aActual.uppercase(Locale.getDefault())
        val b = bActual.uppercase(Locale.getDefault())
        var aIndex = 0
        var bIndex = 0
        var aChar: Char
        var bChar: Char
        var aZeroCount: Int
        var bZeroCount: Int
        while (true) {
            // Char.MIN_VALUE marks the end of a string, so reading past the end needs no bounds
            // checks.
            aChar = a.getOrElse(aIndex) { Char.MIN_VALUE }
            bChar = b.getOrElse(bIndex) { Char.MIN_VALUE }

            // Reset the zeroCount variables for every position
            aZeroCount = 0
            bZeroCount = 0

            // Skip whitespace and zeroes, counting the zeroes after the last whitespace
            while (aChar.isWhitespace() || aChar == '0') {
                // Whitespace resets the count, so only zeros after the last whitespace are
                // counted. For example, " 007" gives 2.
                if (aChar == '0') aZeroCount++ else aZeroCount = 0
                aIndex++
                aChar = a.getOrElse(aIndex) { Char.MIN_VALUE }
            }

            while (bChar.isWhitespace() || bChar == '0') {
                if (bChar == '0') bZeroCount++ else bZeroCount = 0
                bIndex++
                bChar = b.getOrElse(bIndex) { Char.MIN_VALUE }
            }

            // Compare the numbers
            if (aChar.isDigit() && bChar.isDigit()) {
                // Both suffixes start at a digit, and compareDigitRuns reads only up to the end of
                // each digit run.
                val aFraction = a.substring(aIndex)
                val bFraction = b.substring(bIndex)

                val delta = compareDigitRuns(aFraction, bFraction)
                // When the runs are numerically equal, the loop continues character by character
                // through them.
                if (delta != 0) return delta
            }

            // Termination condition
            if (aChar == Char.MIN_VALUE && bChar == Char.MIN_VALUE) {
                // The strings match apart from zeros just before the end, and fewer zeros sorts
                // first. For example, "a" comes before "a0".
                if (aZeroCount != bZeroCount) {
                    return aZeroCount - bZeroCount
                }
                // Otherwise the shorter original string comes first. Equal lengths fall back to
                // the default locale Collator, which can still separate strings that differ only
                // in case or spacing.
                return if (aActual.length == bActual.length) {
                    Collator.getInstance().compare(aActual, bActual)
                } else {
                    aActual.length - bActual.length
                }
            }

            // Comparing the 2 letters
            if (aChar < bChar) return -1
            if (aChar > bChar) return 1

            aIndex++
            bIndex++
        }
    }

    /**
     * Compares the digit runs at the start of both strings. A longer run is larger, and for equal
     * lengths the first differing digit decides. For example, "12x" against "19y" gives -1.
     */
    fun compareDigitRuns(aActual: String, bActual: String): Int {
        var a = aActual
        var b = bActual
        var result = 0
        var aChar: Char
        var bChar: Char
        var i = 0
        while (true) {
            aChar = a.getOrElse(i) { Char.MIN_VALUE }
            bChar = b.getOrElse(i) { Char.MIN_VALUE }

            if (!aChar.isDigit() && !bChar.isDigit()) {
                return result
            }
            // The run that ends first is the shorter number and is smaller, whatever the earlier
            // digits said.
            if (!aChar.isDigit()) {
                return -1 // Shorter number is smaller
            }
            if (!bChar.isDigit()) {
                return 1
            }
            // Termination condition, both strings have ended
            if (aChar == Char.MIN_VALUE && bChar == Char.MIN_VALUE) {
                return result
            }
            // Only the first differing digit is recorded, and later digits cannot change it.
            if (result == 0) {
                if (aChar < bChar) {
                    result = -1
                } else if (aChar > bChar) {
                    result = 1
                }
            }
            i++
        }
    }

}
