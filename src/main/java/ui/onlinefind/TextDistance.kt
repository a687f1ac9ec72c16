/*
 * Scores how far a query is from a text, ignoring case: a substring match scores zero, otherwise
 * each query token takes its Levenshtein distance to the closest text token and those are
 * averaged.
 */
package ui.onlinefind

object TextDistance {

    private val separatorPattern = """([- _/\\\^.;,|\t])+""".toRegex()

    // Average, over the tokens of the first sequence, of the smallest edit distance to any token of the second
    fun fuzzyDistance(firstSequence: String, secondSequence: String): Int {
        if (firstSequence.isEmpty()) {
            return secondSequence.length
        }
        if (secondSequence.isEmpty()) {
            return firstSequence.length
        }
        if (secondSequence.contains(firstSequence, ignoreCase = true)) {
            return 0
        }
        val sourceTokens = firstSequence.split(separatorPattern).filter { it.isNotEmpty() }
        val targetTokens = secondSequence.split(separatorPattern).filter { it.isNotEmpty() }
        if (sourceTokens.isEmpty()) {
            return secondSequence.length
        }
        // Summing as Long keeps Int.MAX_VALUE, added when the text has no tokens, from
        // overflowing; the average truncates, so "red cafe" against "Blue Cafe" scores (4 + 0) / 2
        // = 2.
        val distances = sourceTokens.sumOf { token ->
            (targetTokens.minOfOrNull { editDistance(token, it) } ?: Int.MAX_VALUE).toLong()
        }
        return (distances / sourceTokens.size).toInt()
    }

    /**
     * @param a first string
     * @param b second string (target)
     * @return distance from a to b
     */
    fun editDistance(a: String, b: String): Int {
        // Containment short-circuits to zero, so "cafe" against "The Cafe" scores 0 where plain
        // Levenshtein gives 4.
        if (b.contains(a, ignoreCase = true)) {
            return 0
        }
        // dp[i][j] is the cost of turning a's first i chars into b's first j.
        val dp = Array(a.length + 1) { IntArray(b.length + 1) }
        for (i in 0..a.length) {
            for (j in 0..b.length) {
                when {
                    i == 0 -> dp[i][j] = j
                    j == 0 -> dp[i][j] = i
                    else -> {
                        val substitutionCost = substitutionCost(a[i - 1], b[j - 1])
                        val delete = dp[i - 1][j] + 1
                        val insert = dp[i][j - 1] + 1
                        dp[i][j] = minOf(dp[i - 1][j - 1] + substitutionCost, delete, insert)
                    }
                }
            }
        }
        return dp[a.length][b.length]
    }

    private fun substitutionCost(a: Char, b: Char): Int {
        if (a.lowercaseChar() == b.lowercaseChar()) {
            return 0
        }
        return 1
    }

}
