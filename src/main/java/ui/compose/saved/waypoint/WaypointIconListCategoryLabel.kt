/*
 * Renders a grid header with the title of one waypoint symbol category. invoke passes the item
 * scope, composer and change flags straight to categoryLabel. categoryLabel either draws an
 * uppercased Text or takes the composer.i() path. The category is fixed at construction, so each
 * instance serves exactly one header. The horizontal margin, text color and text size all come
 * from resources.
 */
package ui.compose.saved.waypoint

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.garmin.android.apps.explore.R
import java.util.Locale
import ui.compose.util.fontDimensionResource
import ui.waypoint.symbol.categoryTitleRes

private class WaypointIconListCategoryLabel(
    private val category: ui.waypoint.symbol.WaypointSymbolCategory
) : (LazyGridItemScope, Composer, Int) -> Unit {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        categoryLabel(
                item = item,
                composer = composer,
                changed = changed
        )
    }

    private fun categoryLabel(item: LazyGridItemScope, composer: Composer, changed: Int) {
        // The label is drawn unless (changed and 81) equals 16 and composer.c() returns true. For
        // example, changed 16 gives 16 and 81 = 16, so composer.c() decides. changed 0 gives 0 and
        // changed 17 gives 17; neither equals 16, so both always draw the label.
        if (!((changed and 81) == 16 && composer.c())) {
            // The ComposerKt.T call here and the ComposerKt.S call after the Text each sit behind
            // a ComposerKt.I() check. When editing, keep them paired around the drawing code.
            if (ComposerKt.I()) {
                ComposerKt.T(
                        1307127045,
                        changed,
                        -1,
                        "ui.compose.saved.waypoint.WaypointIconList.<anonymous>.<anonymous>.<anonymous> (EditWaypointBottomSheetFragment.kt:598)"
                )
            }
            // The category title from categoryTitleRes is uppercased with Locale.ROOT, so the
            // casing does not follow the device locale, as it would for the Turkish dotless i.
            // Padding is horizontal only, from saved_tab_horizontal_margin, with vertical set to
            // 0.
            TextKt.b(
                    text = k0.h_2.b(
                            id = categoryTitleRes(category),
                            composer = composer,
                            0
                    ).uppercase(
                            locale = Locale.ROOT
                    ),
                    modifier = PaddingKt.k(
                            modifier = Modifier.a,
                            horizontal = k0.f_2.a(
                                    id = R.dimen.saved_tab_horizontal_margin,
                                    composer = composer,
                                    6
                            ),
                            vertical = 0.0f,
                            2,
                            null
                    ),
                    color = k0.b_2.a(
                            id = R.color.chart_details_info_item_title_color,
                            composer = composer,
                            6
                    ),
                    fontSize = fontDimensionResource(
                            id = R.dimen.saved_tab_activity_label_text_size,
                            composer = composer,
                            6
                    ),
                    fontStyle = FontStyle.c(
                            FontStyle.b.b()
                    ),
                    fontWeight = FontWeight.c.g(),
                    null,
                    letterSpacing = r0.r_2.h(
                            0
                    ),
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer = composer,
                    12779520,
                    0,
                    130880
            )
            // This closes the ComposerKt.T call made before the Text. It uses the same
            // ComposerKt.I() guard.
            if (ComposerKt.I()) {
                ComposerKt.S()
            }
        } else {
            // This path is reached only when the bit test matches 16 and composer.c() is true. No
            // Text is emitted in that call.
            composer.i()
        }
    }
}
