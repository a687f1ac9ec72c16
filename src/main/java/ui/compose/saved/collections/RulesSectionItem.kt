/*
 * Shows the rules button for a collection, titled create or edit depending on whether any rules
 * exist. While the list is empty, a short description of rules appears beneath it. The button
 * shape comes from the caller, and a tap sends CollectionsAction.Save.
 */
package ui.compose.saved.collections

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.RoundedCornerShape
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionRule
import composetheme.addItemsButtonBackgroundColor
import ui.compose.saved.collections.rules.RuleDescriptionText

@Composable
internal fun LazyItemScope.renderRulesSection(
    onClick: (CollectionsAction) -> Unit,
    createEditRulesButtonShape: RoundedCornerShape,
    rules: List<CollectionRule>,
) {
    CreateRulesButton(
        onClick = { onClick(CollectionsAction.Save) },
        shape = createEditRulesButtonShape,
        backgroundColor = addItemsButtonBackgroundColor(),
        buttonTitle = stringResource(
            id = if (rules.isEmpty()) {
                // An empty rules list picks the create label; one or more rules pick the edit
                // label.
                R.string.label_create_rules
            } else {
                R.string.label_edit_rules
            },
        ),
    )
    // The description appears only when there are no rules, padded with the theme's margin
    // dimensions.
    if (rules.isEmpty()) {
        RuleDescriptionText(
            text = stringResource(id = R.string.info_field_collection_rules_short_description),
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.medium_large_margin),
                    top = dimensionResource(id = R.dimen.list_divider_small_size),
                    end = dimensionResource(id = R.dimen.medium_large_margin),
                    bottom = dimensionResource(id = R.dimen.large_small_margin),
                ),
        )
    }
}
