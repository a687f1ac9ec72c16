/*
 * Draws a text button whose label comes from a string resource and whose text color comes from a
 * color resource; pressing it dispatches CollectionsAction.Refresh through ViewAllCollectionClick.
 * The press handler is kept in the composer and rebuilt only when onClick changes. It takes no
 * item scope or index, so it tests a single mask of changed instead of building dirty bits.
 */
package ui.compose.saved.collections

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import kotlin.jvm.functions.Function2
import ui.compose.util.textButtonWithIcon

internal class ViewAllCollectionContent(
    private val onClick: (CollectionsAction) -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Example: changed = 2 gives 2 and 11 = 2, so the body is skipped if c() is true; changed
        // = 0 or 3 gives 0 or 3 and always draws it.
        if ((changed and 11) != 2 || !composer.c()) {
            if (isTraceInProgress()) {
                traceEventStart(
                    488936969,
                    changed,
                    -1,
                    "ui.compose.saved.collections.AddItemsView.<anonymous>.<anonymous>.<anonymous> (CreateEditCollectionView.kt:419)"
                )
            }

            val text = stringResource(com.garmin.android.apps.explore.R.string.label_view_all, composer, 6)
            val textColor = colorResource(pub.devrel.easypermissions.R.color.colorPrimary, composer, 6)
            // Reuse the remembered click handler unless the callback changed
            composer.G(-1470113887)
            // Only onClick is checked, because it is the sole value the handler captures.
            val invalid = composer.J(onClick)
            val onClickAction = onClick
            var viewAllCollectionClick = composer.H()
            if (invalid || viewAllCollectionClick === Composer.Empty) {
                viewAllCollectionClick = ViewAllCollectionClick(onClickAction)
                composer.B(viewAllCollectionClick)
            }
            composer.R()
            textButtonWithIcon(
                text,
                null,
                0L,
                null,
                null,
                textColor,
                false,
                viewAllCollectionClick as () -> Unit,
                composer,
                3072,
                86
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.i()
        }
    }
}
