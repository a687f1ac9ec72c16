/*
 * Holds two content lambdas as fields of a singleton object, each built once when the object is
 * first used. lambda1 passes the waypoint/course search hint string and a size from a dimension
 * resource to TextKt.b. lambda2 passes the white close drawable to IconKt.a. Both check the
 * changed mask in the same way and wrap their content in paired ComposerKt calls.
 */
package ui.compose.search

import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.h_2
import androidx.compose.runtime.internal.b_2
import com.garmin.android.apps.explore.R
import k0.e_2
import k0.f_2
import app.units.r_2

object ComposableSingletonsSearchComposableKt {
    /**
     * With changed = 2, (2 and 0x0b) is 2, so the content runs only if composer.c() is false. With
     * changed = 1 or 3, the masked value is 1 or 3, so the content always runs. The key 680792664
     * must match the one on the ComposerKt.T line.
     */
    var lambda1 =
        b_2.c(680792664, false) { composer: h_2, changed: Int ->
            // Emit the content unless the composer allows skipping it
            if ((changed and 0x0b) != 0x02 || !composer.c()) {
                // ComposerKt.T here and ComposerKt.S at the end are both gated on ComposerKt.I(),
                // so they stay paired.
                if (ComposerKt.I()) {
                    ComposerKt.T(680792664, changed, -1, "ui.compose.search.ComposableSingletons\$SearchComposableKt.lambda-1.<anonymous> (SearchComposable.kt:100)")
                }

                // Both resource reads pass the composer with the flag 6. The trailing ints 0, 3120
                // and 120822 are passed as fixed values.
                TextKt.b(
                    k0.h_2.b(R.string.hint_search_for_waypoints_courses, composer, 6),
                    null,
                    0,
                    r_2.g(f_2.a(R.dimen.saved_tab_search_field_hint_text_size, composer, 6)),
                    null,
                    null,
                    null,
                    0,
                    null,
                    null,
                    0,
                    androidx.compose.ui.text.style.r_2.a.b(),
                    false,
                    1,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    3120,
                    120822,
                )

                if (ComposerKt.I()) {
                    ComposerKt.S()
                }
            } else {
                // This is reached only when the masked changed value equals 2 and composer.c()
                // returns true.
                composer.i()
            }
        }

    /**
     * This has the same shape as lambda1, and its key 466052612 must match the one on the
     * ComposerKt.T line.
     */
    var lambda2 =
        b_2.c(466052612, false) { composer: h_2, changed: Int ->
            // Emit the content unless the composer allows skipping it
            if ((changed and 0x0b) != 0x02 || !composer.c()) {
                if (ComposerKt.I()) {
                    ComposerKt.T(466052612, changed, -1, "ui.compose.search.ComposableSingletons\$SearchComposableKt.lambda-2.<anonymous> (SearchComposable.kt:125)")
                }

                // The drawable is read with the flag 6, and 56 and 12 are passed as fixed ints.
                IconKt.a(
                    e_2.d(R.drawable.ic_close_white_24dp, composer, 6),
                    null,
                    null,
                    0,
                    composer,
                    56,
                    12,
                )

                if (ComposerKt.I()) {
                    ComposerKt.S()
                }
            } else {
                composer.i()
            }
        }
}
