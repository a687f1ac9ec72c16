/*
 * Fills a top app bar action slot and can be passed around as a plain function object. Unless
 * Compose lets it skip, it remembers a callback that sends OpenSort to onClick and passes that
 * callback, with fixed arguments and a shared content singleton, to d. Trace events bracket the
 * work only while a trace is running.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.d
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class CreateActionRenderer(
    private val onClick: (CollectionsAction) -> Unit
) : (RowScope, Composer, Int) -> Unit {

    override fun invoke(topAppBar: RowScope, composer: Composer, changed: Int) {
        renderCreateAction(topAppBar, composer, changed)
    }

    private fun renderCreateAction(topAppBar: RowScope, composer: Composer, changed: Int) {
        // When the masked change flags equal 0x10 and the composer says it may skip, nothing is
        // emitted and the output from the previous composition stays in place.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2007939728, changed, -1, "ui.compose.saved.collections.CreateCollectionView.<anonymous>.<anonymous> (CreateEditCollectionView.kt:150)")
            }

            // The button callback is recreated only when onClick changes
            composer.startReplaceableGroup(-1470126699)
            // On the first composition the slot holds Composer.Empty, so the lambda is created.
            // Later passes reuse the stored lambda until changedInstance reports a different
            // onClick.
            val onClickChanged = composer.changedInstance(onClick)
            var remembered = composer.rememberedValue()
            if (onClickChanged || remembered === Composer.Empty) {
                remembered = { onClick(CollectionsAction.OpenSort) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onOpenSort = remembered as () -> Unit
            // The replaceable group opened above has to close here, before d emits anything, so
            // that the remembered slot stays at the same position on every pass.
            composer.endReplaceableGroup()

            d(
                onOpenSort,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                `ComposableSingletons$CreateEditCollectionViewKt`.a.a(),
                composer,
                805306368,
                510
            )
            // This uses the same check as traceEventStart, so a start is always matched by an end.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
