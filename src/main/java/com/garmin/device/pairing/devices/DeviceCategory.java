/*
 * Lists the device categories. When the class loads, it also builds a list of the category names
 * the app supports, which is every constant except NOTFOUND_CATEGORY.
 */
package com.garmin.device.pairing.devices;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Enum each category that can be associated with a device.
 *
 */
public enum DeviceCategory
{
    ALL_CATEGORIES,
    AVIATION,
    FITNESS,
    GOLF,
    OUTDOOR,
    WELLNESS,
    NOTFOUND_CATEGORY;

    /**
     * List of categories supported by the App.
     */
    public static final ArrayList<String> supportedCategories = new ArrayList<>(values().length - 1);

    static
    {
        // EnumSet iterates in declaration order, so the list ends up holding six names,
        // ALL_CATEGORIES through WELLNESS, in that order.
        EnumSet<DeviceCategory> set = EnumSet.allOf(DeviceCategory.class);

        for (DeviceCategory s : set)
        {
            if (s != NOTFOUND_CATEGORY)
            {
                supportedCategories.add(s.name());
            }
        }
    }

    /**
     * Returns a new array on each call, in declaration order, with NOTFOUND_CATEGORY included.
     */
    public static DeviceCategory[] getCategories()
    {
        DeviceCategory[] categories = new DeviceCategory[7];

        categories[0] = ALL_CATEGORIES;
        categories[1] = AVIATION;
        categories[2] = FITNESS;
        categories[3] = GOLF;
        categories[4] = OUTDOOR;
        categories[5] = WELLNESS;
        categories[6] = NOTFOUND_CATEGORY;

        return categories;
    }
}
