/*
 * Converts a device's category set to and from the text form kept in the categories column,
 * handing parsing and formatting to the device-definitions library.
 */
package com.garmin.device.pairing.database;

import com.garmin.explore.devicedefs.pairing.CategoryStringSetKt;
import com.garmin.explore.devicedefs.pairing.DeviceCategories;

public final class CategoryConverter {
    public static final CategoryConverter INSTANCE = new CategoryConverter();

    /**
     * Parsing is left to parseCategorySet, with no null or empty check here.
     */
    public static final DeviceCategories toCategory(String categoryValue) {
        return CategoryStringSetKt.parseCategorySet(DeviceCategories.Companion, categoryValue);
    }

    public static final String toCategoryString(DeviceCategories deviceCategories) {
        if (deviceCategories != null) {
            return CategoryStringSetKt.mobileCoreString(deviceCategories);
        }
        return null;
    }
}
