/*
 * Couples a fixed MessageThreadOverview with a supplied address model list and returns both as one
 * Pair.
 */
package ui.messages

import com.garmin.explore.database.inreach.messages.tables.MessageThreadOverview

internal class ThreadOverviewPairing(
    private val overview: MessageThreadOverview,
) {
    fun pairWithAddressModels(addressModels: List<*>): Pair<MessageThreadOverview, List<*>> {
        return overview to addressModels
    }
}
