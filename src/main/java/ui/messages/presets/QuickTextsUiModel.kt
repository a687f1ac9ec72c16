/*
 * Bundles quick-text data: device-synced preset messages, null by default, and smart reply
 * suggestions, empty by default.
 */
package ui.messages.presets

import app.device.Imei
import smartreply.SmartReply.SuggestionsResult.Suggestion

data class QuickTextsUiModel(
        val exploreSynced: List<ExploreSynced>? = null,
        val smartReplySuggestions: List<Suggestion> = emptyList()
) {
    data class ExploreSynced(val messageId: Long, val message: String, val deviceImei: Imei)
}
