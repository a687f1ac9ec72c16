/*
 * Fills the sort action slot of the collections top app bar as a plain function object. Unless it
 * is skipped, it loads the filter icon, gets the list of sort options and remembers a callback
 * that turns a chosen SortPreference into a CollectionsSort action. It then passes these, together
 * with the current label and preference, to sortButton. Trace events wrap the work only while
 * tracing runs.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garmin.android.apps.explore.R
import resources.DrawableResources
import ui.compose.util.SortPreference
import ui.compose.util.sortButton

class SortActionRenderer(
    private val sortOptionText: String,
    private val collectionsSortOption: SortPreference,
    private val onClick: (CollectionsAction) -> Unit
) : (RowScope, Composer, Int) -> Unit {

    override fun invoke(topAppBar: RowScope, composer: Composer, changed: Int) {
        renderSortAction(topAppBar, composer, changed)
    }

    private fun renderSortAction(topAppBar: RowScope, composer: Composer, changed: Int) {
        // If the masked change flags equal 0x10 and composer.skipping is true, the previous output
        // is kept, and no painter, option list or callback is built.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(193709875, changed, -1, "ui.compose.saved.collections.CollectionsListView.<anonymous>.<anonymous> (CreateEditCollectionView.kt:831)")
            }
            // The label and the selected preference are constructor vals, so showing a new label
            // or selection needs a new SortActionRenderer instance.
            val sortSelectedIcon = DrawableResources.loadPainter(R.drawable.ic_filter, composer, 6)
            // The option list is fetched again on every pass that is not skipped.
            val items = SortPreference.collectionsSortOptions()

            // The selection callback is recreated only when onClick changes
            composer.startReplaceableGroup(-1470096583)
            // Composer.Empty on the first pass leads to a new lambda. After that, the stored one
            // is reused until changedInstance reports a different onClick.
            val onClickChanged = composer.changedInstance(onClick)
            var remembered = composer.rememberedValue()
            if (onClickChanged || remembered === Composer.Empty) {
                remembered = { selectedOption: SortPreference ->
                    onClick(CollectionsAction.CollectionsSort(selectedOption))
                }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onSortSelected = remembered as (SortPreference) -> Unit
            // The group closes before sortButton, so that call's own slots never shift the
            // remembered callback.
            composer.endReplaceableGroup()

            sortButton(
                null,
                sortSelectedIcon,
                sortOptionText,
                0L,
                collectionsSortOption,
                items,
                onSortSelected,
                composer,
                262208,
                9
            )
            // Guarded like traceEventStart, so the two stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
