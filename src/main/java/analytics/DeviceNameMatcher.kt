/*
 * Provides string helpers for device-name matching: a case-insensitive common-prefix length over
 * letters and digits only, and a pattern converter in which each '*' stands for exactly one
 * character.
 */
package analytics

import java.util.Locale
import kotlin.text.Regex

fun String.commonPrefixLength(other: String): Int {
    val thisFiltered = filter { it.isLetterOrDigit() }.lowercase(Locale.getDefault())
    val otherFiltered = other.filter { it.isLetterOrDigit() }.lowercase(Locale.getDefault())
    val smaller: String
    val larger: String
    if (thisFiltered.length < otherFiltered.length) {
        smaller = thisFiltered
        larger = otherFiltered
    } else {
        smaller = otherFiltered
        larger = thisFiltered
    }

    // Scans only the shorter string, so indexing the longer never goes out of range; e.g. "FR-955"
    // against "fr 965" returns 3.
    smaller.forEachIndexed { index, c ->
        if (c != larger[index]) {
            return index
        }
    }
    return smaller.length
}

fun String.wildcardToRegex(): Regex {
    val regex = replace('*', '.')
    return Regex(regex)
}
