/*
 * Collapses five account types onto three: Dev maps with Test, and ChinaTest with China.
 */
package com.garmin.account

fun ExploreAccountType.toAccountType(): GarminAccountType = when (this) {
    ExploreAccountType.Prod -> GarminAccountType.Production
    ExploreAccountType.Test -> GarminAccountType.Test
    ExploreAccountType.Dev -> GarminAccountType.Test
    ExploreAccountType.China -> GarminAccountType.China
    ExploreAccountType.ChinaTest -> GarminAccountType.China
}
