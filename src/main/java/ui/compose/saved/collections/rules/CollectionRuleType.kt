package ui.compose.saved.collections.rules

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * The kinds of collection rule (see createRule and toRuleType), each with its section title and
 * icon on the rules page.
 */
enum class CollectionRuleType(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    DATE(R.string.rule_type_date, R.drawable.ic_set_time),
    LOCATION(R.string.button_title_location, R.drawable.ic_place_24dp_black),
    DEVICE(R.string.label_devices, R.drawable.ic_devices_other_black_24dp),
    ITEM_TYPE(R.string.rule_type_item_type, R.drawable.ic_filter);

    companion object {
        /** The rules in the order the rules page lists them. */
        fun all(): List<CollectionRuleType> = entries
    }
}
