/*
 * Fills the top app bar row with a save button whose click sends CollectionsAction.SelectNone to
 * onClick, with shouldEnableSaveButton passed along for its enabled state. The body builds a
 * horizontally padded modifier, a colour set derived from buttonContentColor and a remembered
 * click lambda. It then hands all of them, together with the done-button content, to ButtonKt.d.
 */
package ui.compose.saved.collections.rules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonKt
import androidx.compose.material.l_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.garmin.android.apps.explore.R
import composetheme.buttonContentColor
import resources.DimenResources
import ui.compose.saved.collections.CollectionsAction

internal class TopAppBarContent(
    private val onClick: (CollectionsAction) -> Unit,
    private val shouldEnableSaveButton: Boolean
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(topAppBar: RowScope, composer: Composer, changed: Int) {
        // When both this test and composer.skipping allow reuse, the else branch skips the group,
        // so no colours or lambda are rebuilt.
        if (changed and 0x51 != 16 || !composer.skipping) {
            if (isTraceInProgress())
                traceEventStart(
                    1480582812,
                    changed,
                    -1,
                    "ui.compose.saved.collections.rules.RulesMainPageContent.<anonymous>.<anonymous> (CreateRulesView.kt:90)"
                )

            val buttonModifier =
                Modifier.padding(horizontal = DimenResources.dimension(R.dimen.very_small_margin, composer, 6))
            // Both colour arguments start from buttonContentColor. The second is a copy with only
            // its alpha replaced, so the colour itself stays the same.
            val buttonColors = ButtonDefaults.i(
                0L,
                buttonContentColor(composer, 0),
                buttonContentColor(composer, 0).copy(alpha = l_2.a.b(composer, l_2.b)),
                composer,
                ButtonDefaults.l shl 9,
                1
            )

            // The click handler is remembered and only recreated when onClick changes
            composer.startReplaceableGroup(748909512)
            val onClickChanged = composer.J(onClick)
            var saveClick = composer.rememberedValue()
            // Composer.Empty marks an unfilled slot, so the first composition always stores a
            // lambda. Later runs reuse it unless onClickChanged is true.
            if (onClickChanged || saveClick === Composer.Empty) {
                saveClick = { onClick.invoke(CollectionsAction.SelectNone) }
                composer.updateRememberedValue(saveClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onSaveClick = saveClick as () -> Unit
            composer.endReplaceableGroup()

            ButtonKt.d(
                onSaveClick,
                buttonModifier,
                shouldEnableSaveButton,
                null,
                null,
                null,
                null,
                buttonColors,
                null,
                `ComposableSingletons$CreateRulesViewKt`.renderDoneButtonContent(),
                composer,
                805306368,
                376
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }

        } else {
            composer.skipToGroupEnd()
        }
    }
}
