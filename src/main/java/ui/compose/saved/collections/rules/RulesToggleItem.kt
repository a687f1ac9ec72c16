/*
 * Renders one collection rule as a toggle row in a lazy grid by calling filterToggle. It passes
 * the rule, its stored CollectionRule, the paired devices and the current toggle state. The body
 * picks a top padding and pairs the rule with its entry from rulesToggleStates. It also remembers
 * a click lambda, in its own replaceable group, that sends ToggleRule with the flipped state.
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
import com.garmin.explore.library.datastore.CollectionRule
import resources.DimenResources
import ui.compose.saved.collections.CollectionsAction
import ui.stringformat.DateFormatter

internal class RulesToggleItem(
    private val rule: CollectionRuleType,
    private val rulesToggleStates: Map<CollectionRuleType, CollectionRule?>,
    private val dateFormatter: DateFormatter,
    private val pairedDevicesList: List<DeviceRuleState>,
    private val toggleFilterState: Boolean,
    private val onClick: (CollectionsAction) -> Unit
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyGridItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 != 16 || !composer.skipping) {
            if (isTraceInProgress())
                traceEventStart(
                    -1489401754,
                    changed,
                    -1,
                    "ui.compose.saved.collections.rules.RulesMainPageContent.<anonymous>.<anonymous>.<anonymous> (CreateRulesView.kt:145)"
                )

            // the last rule gets a different top padding than the others
            val lastItemPadding = if (rule == CollectionRuleType.values().last()) {
                // Each branch opens a group with its own key, so the slot table stays consistent
                // if an item switches between last and not last.
                composer.startReplaceableGroup(-1841647712)
                val padding = DimenResources.dimension(R.dimen.large_small_margin, composer, 6)
                composer.endReplaceableGroup()
                padding
            } else {
                composer.startReplaceableGroup(-1841647608)
                val padding = DimenResources.dimension(R.dimen.medium_normal_margin, composer, 6)
                composer.endReplaceableGroup()
                padding
            }

            // The lookup yields null when rulesToggleStates has no entry for the rule, so the pair
            // handed to filterToggle may carry null as its second value.
            val rulePair = Pair(rule, rulesToggleStates[rule])
            val modifier = Modifier.padding(top = lastItemPadding)

            // The click handler is remembered and only recreated when one of its inputs changes
            composer.startReplaceableGroup(748912740)
            // toggleFilterState must be checked because the lambda captures its negation. Without
            // that check, a changed state would leave the old lambda sending the old value.
            val inputsChanged = composer.J(onClick) or composer.m(rule) or composer.changed(toggleFilterState)
            var toggleClick = composer.rememberedValue()
            if (inputsChanged || toggleClick === Composer.Empty) {
                // With toggleFilterState true the click sends ToggleRule(rule, false); with it
                // false it sends ToggleRule(rule, true).
                toggleClick = { onClick.invoke(CollectionsAction.ToggleRule(rule, !toggleFilterState)) }
                composer.updateRememberedValue(toggleClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onToggleClick = toggleClick as () -> Unit
            composer.endReplaceableGroup()

            filterToggle(
                dateFormatter,
                rulePair,
                pairedDevicesList,
                toggleFilterState,
                modifier,
                onToggleClick,
                composer,
                584,
                0
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }

        } else {
            composer.skipToGroupEnd()
        }
    }
}
