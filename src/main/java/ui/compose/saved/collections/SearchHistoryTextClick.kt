/*
 * Forwards a clicked history string unchanged to onSearchHistoryClick, as a named class that can
 * be stored as a handler.
 */
package ui.compose.saved.collections

import kotlin.jvm.functions.Function1

internal class SearchHistoryTextClick(
    private val onSearchHistoryClick: (String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        onSearchHistoryClick.invoke(text)
    }
}
