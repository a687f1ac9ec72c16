/*
 * Maps an asset type to a drawable resource id, and the boolean picks the outlined or the solid
 * variant of each icon.
 */
package ui.collection;

import app.display.ActivityResources;

import com.garmin.android.apps.explore.R;
import com.garmin.explore.assets.Activity;
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

public abstract class AssetIconResolver {
    // Falls back to the default activity icon for a missing or unknown asset type.
    public static final int getAssetIcon(ExploreLibrarySyncService.AssetType assetType, boolean outlined) {
        // A null type skips the switch, because switching on a null enum reference throws
        // NullPointerException.
        if (assetType != null) {
            switch (assetType) {
                // Main and tracked handhelds share one device icon, and any enum constant not
                // listed falls out of the switch to the default below.
                case ASSET_TYPE_MAIN_HANDHELD:
                case ASSET_TYPE_TRACKED_HANDHELD:
                    return outlined ? R.drawable.ic_alpha_device_icon_outlined : R.drawable.ic_alpha_device_icon;
                case ASSET_TYPE_DOG:
                    return outlined ? R.drawable.activity_hunting_with_dogs_outlined : R.drawable.activity_hunting_with_dogs_solid;
                // Waypoint assets get the truck icon.
                case ASSET_TYPE_WAYPOINT:
                    return outlined ? R.drawable.ic_alpha_icon_truck_outlined : R.drawable.ic_alpha_icon_truck;
            }
        }
        // Example: getAssetIcon(null, true) reaches here and returns the outlined icon of the
        // default activity from ActivityResources.
        Activity defaultActivity = Activity.defaultActivity();
        return outlined ? ActivityResources.getActivityOutlinedIconRes(defaultActivity) : ActivityResources.getActivitySolidIconRes(defaultActivity);
    }
}
