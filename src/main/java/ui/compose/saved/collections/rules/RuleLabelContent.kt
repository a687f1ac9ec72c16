/*
 * Renders the title of one collection rule as a lazy grid item through ruleDescriptionText. The
 * title string comes from the rule's titleRes. The padding is built from four dimension resources,
 * which are read through the composer on every run of the body.
 */
package ui.compose.saved.collections.rules

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.garmin.android.apps.explore.R
import resources.DimenResources
import resources.StringResources

internal class RuleLabelContent(
    private val rule: CollectionRuleType
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        // When both this test and composer.skipping allow reuse, the else branch skips the group
        // and no strings or dimensions are read.
        if (changed and 0x51 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    759156431,
                    changed,
                    -1,
                    "ui.compose.saved.collections.rules.RulesMainPageContent.<anonymous>.<anonymous>.<anonymous> (CreateRulesView.kt:257)"
                )
            }
            val ruleTypeName = StringResources.string(rule.titleRes, composer, 0)
            // Top padding uses the small list divider size. Start and end share
            // medium_large_margin, and bottom uses medium_normal_margin.
            val topPadding = DimenResources.dimension(R.dimen.list_divider_small_size, composer, 6)
            ruleDescriptionText(
                ruleTypeName,
                Modifier.padding(
                    start = DimenResources.dimension(R.dimen.medium_large_margin, composer, 6),
                    top = topPadding,
                    end = DimenResources.dimension(R.dimen.medium_large_margin, composer, 6),
                    bottom = DimenResources.dimension(R.dimen.medium_normal_margin, composer, 6)
                ),
                composer,
                0,
                0
            )
            // Pairs with the earlier traceEventStart; both sit behind the same isTraceInProgress
            // check.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
