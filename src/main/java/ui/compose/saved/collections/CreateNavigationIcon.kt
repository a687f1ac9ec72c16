/*
 * Fills a navigation icon slot as a (Composer, Int) function object. When it cannot skip, it
 * remembers a callback that sends DismissSort to onClick and shows that callback through
 * appBarCancelButton. While tracing is active, trace events wrap the work.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ui.compose.util.appBarCancelButton

class CreateNavigationIcon(
    private val onClick: (CollectionsAction) -> Unit
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // If the masked change flags equal 2 and skipping is allowed, the previous output is
        // reused and no callback is built.
        if (changed.and(0xb) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1792947081, changed, -1, "ui.compose.saved.collections.CreateCollectionView.<anonymous>.<anonymous> (CreateEditCollectionView.kt:147)")
            }
            // The cancel callback is recreated only when onClick changes
            composer.startReplaceableGroup(-1470126859)
            // Composer.Empty marks a first composition. On later passes the stored lambda is kept
            // unless changedInstance sees a new onClick.
            val onClickChanged = composer.changedInstance(onClick)
            var remembered = composer.rememberedValue()
            if (onClickChanged || remembered === Composer.Empty) {
                remembered = { onClick(CollectionsAction.DismissSort) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onCancel = remembered as () -> Unit
            // Closing the group before appBarCancelButton keeps the remembered slot separate from
            // whatever that button stores.
            composer.endReplaceableGroup()
            appBarCancelButton(onCancel, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
