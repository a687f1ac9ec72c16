/*
 * Fills the navigation icon slot of the collections list as a (Composer, Int) function object.
 * Unless skipped, it remembers a callback that sends CreateCollection to onClick and hands it to
 * navigationIconBackButton. When tracing is on, trace events wrap the work.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import ui.compose.util.navigationIconBackButton

class ListNavigationIcon(
    private val onClick: (CollectionsAction) -> Unit
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // When the masked flags equal 2 and the composer may skip, the earlier output is kept
        // unchanged.
        if (changed.and(0xb) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1737207546, changed, -1, "ui.compose.saved.collections.CollectionsListView.<anonymous>.<anonymous> (CreateEditCollectionView.kt:828)")
            }
            // The back callback is recreated only when onClick changes
            composer.startReplaceableGroup(-1470097031)
            // A first composition finds Composer.Empty and stores a fresh lambda. After that, the
            // same lambda is reused until onClick becomes a different instance.
            val onClickChanged = composer.changedInstance(onClick)
            var remembered = composer.rememberedValue()
            if (onClickChanged || remembered === Composer.Empty) {
                remembered = { onClick(CollectionsAction.CreateCollection) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onBack = remembered as () -> Unit
            // The group must end before navigationIconBackButton runs, so the slot this method
            // remembers keeps a fixed position.
            composer.endReplaceableGroup()
            navigationIconBackButton(onBack, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
