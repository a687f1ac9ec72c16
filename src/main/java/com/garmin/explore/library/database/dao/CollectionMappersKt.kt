/*
 * Converts lists of stored collection rule rows into CollectionRule values for one collection. An
 * empty list returns null, so callers can tell an absent rule from a present one. Date range and
 * location keep only the first row, while item types and devices merge every row into a set.
 */
package com.garmin.explore.library.database.dao

import app.device.unitIdUnsignedValue
import com.garmin.explore.library.datastore.CollectionItemTypeRule
import com.garmin.explore.library.datastore.CollectionRule
import app.library.entity.CollectionDateRangeRuleEntity
import app.library.entity.CollectionDeviceRuleEntity
import app.library.entity.CollectionLocationRuleEntity
import java.util.UUID

fun List<CollectionDateRangeRuleEntity>.toDateRange(collectionUuid: UUID): CollectionRule.DateRange? =
    if (isEmpty()) null
    else first()
        .let { rule ->
            CollectionRule.DateRange(
                collection = collectionUuid,
                startDate = rule.startDate,
                endDate = rule.endDate
            )
        }

/**
 * Duplicate item types collapse in the set, so rows of types TRACK, TRACK and POINT give {TRACK,
 * POINT}.
 */
fun List<CollectionItemTypeRule>.toItemTypes(collectionUuid: UUID): CollectionRule.ItemTypes? =
    if (isEmpty()) null
    else {
        CollectionRule.ItemTypes(
            collectionUuid,
            map { it.itemType }.toSet()
        )
    }

fun List<CollectionLocationRuleEntity>.toLocation(collectionUuid: UUID) =
    if (isEmpty()) null
    else first()
        .let { rule ->
            CollectionRule.Location(
                collection = collectionUuid,
                nwLatitude = rule.nwLatitude,
                nwLongitude = rule.nwLongitude,
                seLatitude = rule.seLatitude,
                seLongitude = rule.seLongitude,
                coordinateSystem = rule.coordinateSystem
            )
        }

/**
 * Each unitId is converted by unitIdUnsignedValue before it is added, so values that are equal
 * after conversion appear once.
 */
fun List<CollectionDeviceRuleEntity>.toDeviceRule(collectionUuid: UUID): CollectionRule? =
    if (isEmpty()) null
    else {
        CollectionRule.DeviceRule(
            collectionUuid,
            map { it.unitId.unitIdUnsignedValue() }.toSet()
        )
    }
