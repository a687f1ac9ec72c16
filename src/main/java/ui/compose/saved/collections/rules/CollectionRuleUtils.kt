/*
 * Builds blank rules for a chosen rule type, maps rules and stored object types back to the UI's
 * type enums, and prunes rule collections before use. createRule and toRuleType convert between
 * CollectionRuleType and CollectionRule subtypes, while filterNonEmpty keeps only rules that still
 * constrain something.
 */
package ui.compose.saved.collections.rules

import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID

/**
 * Each call draws a fresh random UUID. Date rules start with both ends at the current time, and
 * location rules start with all four coordinates at 0.0 in WGS84.
 */
fun CollectionRuleType.createRule(): CollectionRule {
    return when (this) {
        CollectionRuleType.DEVICE -> CollectionRule.DeviceRule(UUID.randomUUID(), emptySet())
        CollectionRuleType.ITEM_TYPE -> CollectionRule.ItemTypes(UUID.randomUUID(), emptySet())
        CollectionRuleType.DATE -> CollectionRule.DateRange(
            UUID.randomUUID(),
            Date(),
            Date()
        )
        CollectionRuleType.LOCATION -> CollectionRule.Location(
            UUID.randomUUID(),
            0.0,
            0.0,
            0.0,
            0.0,
            DbCoordinateSystem.WGS84
        )
    }
}

/**
 * Drops switched-off (null) rules, device and item-type rules with empty sets and empty date
 * ranges. Location rules are always kept. The result is a Set, so equal rules collapse into one.
 */
fun Collection<CollectionRule?>.filterNonEmpty(): Collection<CollectionRule> {
    return filterNotNull().filter { rule ->
        when (rule) {
            is CollectionRule.DateRange -> !rule.isUnset
            is CollectionRule.DeviceRule -> rule.unitIds.isNotEmpty()
            is CollectionRule.ItemTypes -> rule.types.isNotEmpty()
            else -> true
        }
    }.toSet()
}


/**
 * The when has no else branch, so every CollectionRule subtype needs its own case here.
 */
fun CollectionRule.toRuleType(): CollectionRuleType {
    return when (this) {
        is CollectionRule.DeviceRule -> CollectionRuleType.DEVICE
        is CollectionRule.DateRange -> CollectionRuleType.DATE
        is CollectionRule.Location -> CollectionRuleType.LOCATION
        is CollectionRule.ItemTypes -> CollectionRuleType.ITEM_TYPE
    }
}

/**
 * Only POINT maps to WAYPOINT; every other reference type maps to COURSE.
 */
fun CollectionObjectReference.Type.toItemType(): ItemType {
    return if (this == CollectionObjectReference.Type.POINT) {
        ItemType.WAYPOINT
    } else {
        ItemType.COURSE
    }
}
