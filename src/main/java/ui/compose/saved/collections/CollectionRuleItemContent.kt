/*
 * Supplies the item content for the rule rows of the collection editor's lazy list.
 * renderCollectionRule looks up the rule at the given index, draws an inset divider, then draws a
 * ruleRow with a title, a subtitle built for the rule's type, and an icon. Each subtitle branch
 * opens its own replaceable group, so the composer keeps the branches apart. items is read by
 * index and rules decides which row is last, so both lists must hold the same rules in the same
 * order.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionRule
import kotlin.NoWhenBranchMatchedException
import resources.DimenResources
import resources.DrawableResources
import resources.StringResources
import composetheme.ExploreColorsKt
import ui.compose.saved.collections.rules.CollectionRuleUtils
import ui.compose.saved.collections.rules.DeviceRuleState
import ui.compose.util.ComposableKt
import ui.stringformat.DateFormatter

/**
 * Renders one filter rule row in the top section of the collection editor.
 *
 * Each rule shows its title and a summary of its values as the subtitle:
 * - **DateRange:** the formatted date range
 * - **DeviceRule:** comma-separated names of the paired devices in the rule
 * - **ItemTypes:** comma-separated localized type names
 * - **Location:** blank
 *
 * The last rule in the list is flagged as such for the row.
 */
internal class CollectionRuleItemContent(
    private val items: List<CollectionRule>,
    private val dateFormatter: DateFormatter,
    private val pairedDevicesList: List<DeviceRuleState>,
    private val rules: List<CollectionRule>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int,
    ) {
        renderCollectionRule(p1, p2, p3, p4)
    }

    /**
     * The changed argument carries Compose's change bits for each parameter. The two checks below
     * fill in the scope and index bits before the skip decision.
     */
    fun renderCollectionRule(
        lazyItem: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // If the caller left the scope bits undecided (all clear), the composer is asked: 4 is set
        // if the scope changed, 2 if it did not.
        if ((changed and 14) == 0) {
            changed = changed or if (composer.changed(lazyItem)) 4 else 2
        }
        // The index bits, one group higher, are filled in the same way: 32 for a changed index, 16
        // for an unchanged one. For example, an index that moved from 3 to 4 sets 32 instead of
        // 16, so the masked value can no longer equal 146 and the row is recomposed.
        if ((changed and 112) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // Skip when neither the scope nor the index changed.
        if ((changed and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1_091_073_711,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)",
                )
            }
            // Throws IndexOutOfBoundsException when index is outside items. The builder passes
            // rules.size as the row count, which keeps the index in range.
            val rule = items[index]
            val startIndent =
                DimenResources.dimensionResource(R.dimen.create_collection_add_items_button_divider_start_indent, composer, 6)
            ComposableKt.insetDivider(
                startIndent,
                ExploreColorsKt.dividerColor(composer, 0),
                composer,
                0,
                0,
            )
            val primaryText = StringResources.stringResource(CollectionRuleUtils.ruleDisplay(rule).titleRes, composer, 0)
            val secondaryText =
                when (rule) {
                    is CollectionRule.DateRange -> {
                        // Date ranges need no composable calls, so their group is opened and
                        // closed empty before the injected formatter runs.
                        composer.startReplaceableGroup(-844_005_987)
                        composer.endReplaceableGroup()
                        formatDateRange(rule, dateFormatter)
                    }

                    is CollectionRule.DeviceRule -> {
                        composer.startReplaceableGroup(-844_005_824)
                        composer.startReplaceableGroup(-844_005_842)
                        // The names keep the order of pairedDevicesList, not the order of
                        // rule.deviceIds. Any rule id with no matching paired device is dropped,
                        // and when nothing matches the joined subtitle is empty.
                        val selectedDevices =
                            pairedDevicesList.filter { device ->
                                rule.deviceIds.contains(device.deviceId)
                            }
                        val deviceNames =
                            selectedDevices.map { device ->
                                device.displayName(composer, 0)
                            }
                        composer.endReplaceableGroup()
                        val commaSeparator = StringResources.stringResource(R.string.comma_with_space, composer, 6)
                        val result = deviceNames.joinToString(commaSeparator)
                        composer.endReplaceableGroup()
                        result
                    }

                    is CollectionRule.Location -> {
                        composer.startReplaceableGroup(-394_373_203)
                        composer.endReplaceableGroup()
                        ""
                    }

                    is CollectionRule.ItemTypes -> {
                        // The names keep the order and any repeats of rule.types. Each type is
                        // mapped to its label resource first, and then resolved to a string.
                        composer.startReplaceableGroup(-844_005_544)
                        composer.startReplaceableGroup(-844_005_602)
                        val typeNames =
                            rule
                                .types
                                .map { CollectionRuleUtils.typeDisplay(it).labelRes }
                                .map { StringResources.stringResource(it, composer, 0) }
                        composer.endReplaceableGroup()
                        val result =
                            typeNames.joinToString(StringResources.stringResource(R.string.comma_with_space, composer, 6))
                        composer.endReplaceableGroup()
                        result
                    }

                    else -> {
                        // Any CollectionRule subtype not matched above closes its empty group and
                        // then ends rendering with NoWhenBranchMatchedException.
                        composer.startReplaceableGroup(-844_016_467)
                        composer.endReplaceableGroup()
                        throw NoWhenBranchMatchedException()
                    }
                }
            val textRes = primaryText to secondaryText
            // The fourth argument marks the last row. With three rules, only index 2 equals
            // rules.lastIndex.
            CreateEditCollectionViewKt.ruleRow(
                textRes.first,
                textRes.second,
                DrawableResources.painterResource(CollectionRuleUtils.ruleDisplay(rule).iconRes, composer, 0),
                rules.lastIndex == index,
                composer,
                512,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
