/*
 * Draws one clickable symbol image for each grid cell. invoke forwards the cell's scope and index
 * to symbolItem. symbolItem reads the Symbol at that index from items and shows its icon, with its
 * label as the content description, at a size taken from a dimension resource. A click hands
 * WaypointIconState.Icon(symbol) to viewModel.handleClick. The grid feeding these indices must be
 * built from the same items list.
 */
package ui.compose.saved.waypoint

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Symbol
import app.display.getSymbolIcon
import app.display.getSymbolLabel

private class WaypointSymbolItem(
    private val items: List<Symbol>,
    private val viewModel: EditWaypointViewModel
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        symbolItem(
                itemScope = itemScope,
                index = index,
                composer = composer,
                changed = changed
        )
    }

    private fun symbolItem(
        itemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Record whether the scope and the index changed, unless the caller already knows
        var localChanged = changed
        // If (changed and 14) is 0, the scope bits were left unset by the caller.
        // composer.m(itemScope) then adds 4 when true or 2 when false.
        if ((changed and 14) == 0) {
            localChanged = localChanged or (if (composer.m(itemScope)) 4 else 2)
        }
        // The index bits work the same way with mask 112, and composer.s(index) adds 32 or 16. For
        // example, changed 0 with both checks false gives 2 or 16 = 18.
        if ((changed and 112) == 0) {
            localChanged = localChanged or (if (composer.s(index)) 32 else 16)
        }

        // The body is skipped only when localChanged and 731 equals 146 and composer.c() is true.
        // In the example above, 18 and 731 = 18, so that cell always draws. changed 128 yields 128
        // or 2 or 16 = 146, which leaves the choice to composer.c().
        if (!((localChanged and 731) == 146 && composer.c())) {
            if (ComposerKt.I()) {
                ComposerKt.T(
                        699646206,
                        localChanged,
                        -1,
                        "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:454)"
                )
            }

            // List indexing throws IndexOutOfBoundsException for an index outside items. The
            // grid's item count must therefore not exceed items.size.
            val symbol = items[index]
            // The click lambda captures this cell's symbol, so each image reports its own Symbol
            // to handleClick. The size passed is the no_activities_image_width dimension.
            ImageKt.a(
                    painter = k0.e_2.d(
                            id = symbol.getSymbolIcon(),
                            composer = composer,
                            0
                    ),
                    contentDescription = k0.h_2.b(
                            id = symbol.getSymbolLabel(),
                            composer = composer,
                            0
                    ),
                    modifier = ClickableKt.e(
                            modifier = SizeKt.p(
                                    modifier = Modifier.a,
                                    size = k0.f_2.a(
                                            id = R.dimen.no_activities_image_width,
                                            composer = composer,
                                            6
                                    )
                            ),
                            false,
                            null,
                            null,
                            onClick = {
                                viewModel.handleClick(
                                        waypointIconState = WaypointIconState.Icon(
                                                symbol
                                        )
                                )
                            },
                            7,
                            null
                    ),
                    alignment = null,
                    contentScale = null,
                    alpha = 0.0f,
                    colorFilter = null,
                    composer = composer,
                    8,
                    120
            )
            // This matches the ComposerKt.T call at the top of the drawing branch, under the same
            // kind of ComposerKt.I() check.
            if (ComposerKt.I()) {
                ComposerKt.S()
            }
        } else {
            // This path is reached only when the 731/146 test matches and composer.c() is true. No
            // image or click handler is set up in that call.
            composer.i()
        }
    }
}
