/*
 * Holds one composable lambda, created once through b_2.c with key 1187654009 and kept in a val,
 * so every reader gets the same instance. The lambda takes an m_2 value, the composer and change
 * flags. It either calls composer.i() alone or builds its content, with ComposerKt.T and
 * ComposerKt.S calls bracketing the body.
 */
package ui.compose.saved.collections.rules.calendar

import androidx.compose.foundation.layout.WindowInsetsSizeKt
import androidx.compose.foundation.layout.c0_2
import androidx.compose.foundation.layout.g0_2
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.lazy.grid.m_2
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.h_2
import androidx.compose.runtime.internal.b_2
import androidx.compose.ui.f_2
import vg.q_2

/**
 * Singleton class that encapsulates the static constant instance
 * of a Composable lambda expression.
 */
internal object ComposableSingletons {
    /**
     * Singleton class that encapsulates the static constant instance
     * of a Composable lambda expression.
     */
    internal object CalendarComposableKt {
        /**
         * The constant Composable expression lambda instance.
         */
        val lambda_1: q_2 =
            b_2.c(
                1187654009,
                false
            ) { _: m_2, composer: h_2, changed: Int ->
                if ((changed and 0x51) == 0x10 && composer.c()) {
                    // This branch runs when the flags masked by 0x51 equal 0x10 and composer.c()
                    // is true. For example, changed 0x10 masks to 0x10 and can take this path,
                    // while 0x11 masks to 0x11 and runs the body.
                    composer.i()
                } else {
                    // The key passed to ComposerKt.T matches the one given to b_2.c, and
                    // ComposerKt.S closes it under the same ComposerKt.I() check.
                    if (ComposerKt.I()) {
                        ComposerKt.T(
                            1187654009,
                            changed,
                            -1,
                            "ui.compose.saved.collections.rules.calendar.ComposableSingletons\$CalendarComposableKt.lambda-1.<anonymous> (CalendarComposable.kt:312)"
                        )
                    }
                    c0_2.a(
                        WindowInsetsSizeKt.a(
                            f_2.a,
                            i0_2.b(g0_2.a, composer, 8)
                        ),
                        composer,
                        0
                    )
                    if (ComposerKt.I()) {
                        ComposerKt.S()
                    }
                }
            }
    }
}
