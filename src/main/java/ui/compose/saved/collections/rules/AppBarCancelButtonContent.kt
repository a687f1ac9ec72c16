/*
 * Draws an app bar cancel button in Compose whose click sends CollectionsAction.CreateCollection
 * to the onClick callback given at construction. Each invoke either skips to the group end or runs
 * the body inside optional trace events. The body builds a remembered click lambda and passes it
 * to appBarCancelButton.
 */
package ui.compose.saved.collections.rules

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ui.compose.saved.collections.CollectionsAction
import ui.compose.util.appBarCancelButton

internal class AppBarCancelButtonContent(
    private val onClick: (CollectionsAction) -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless both the changed-flag test and composer.skipping allow the earlier
        // output to be reused; in that case the else branch skips the whole group.
        if (changed and 0b1011 != 0b10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1628113931,
                    changed,
                    -1,
                    "ui.compose.saved.collections.rules.RulesMainPageContent.<anonymous>.<anonymous> (CreateRulesView.kt:88)"
                )
            }
            // The click handler is remembered and only recreated when onClick changes
            composer.startReplaceableGroup(748909246)
            val onClickChanged = composer.J(onClick)
            var cancelClick = composer.rememberedValue()
            // Composer.Empty means nothing has been stored in this slot yet, so the first
            // composition always builds and stores the lambda.
            if (onClickChanged || cancelClick === Composer.Empty) {
                cancelClick = { onClick.invoke(CollectionsAction.CreateCollection) }
                composer.updateRememberedValue(cancelClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onCancelClick = cancelClick as () -> Unit
            composer.endReplaceableGroup()

            appBarCancelButton(onCancelClick, composer, 0)

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
