/*
 * Couples a fixed ThreadHolder with a supplied address model list and returns both as one Pair.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.ThreadHolder

internal class ThreadHolderPairing(
    private val overview: ThreadHolder,
) {
    fun pairWithAddressModels(addressModels: List<*>): Pair<ThreadHolder, List<*>> {
        return overview to addressModels
    }
}
