/*
 * Picks an int icon resource for an activity, outlined or solid. Every activity except
 * HUNTING_WITH_DOGS is resolved through ActivityResources. HUNTING_WITH_DOGS goes to
 * AssetIconResolver with an asset type: resolveAssetCode looks that type up from an index via
 * findAssetType, and resolveMainAssetCode fixes it to ASSET_TYPE_MAIN_HANDHELD.
 */
package util;

import app.display.ActivityResources;

import com.garmin.explore.assets.Activity;
import com.garmin.explore.devicedefs.smart.AssetTypeKt;
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService;

import ui.collection.AssetIconResolver;

public final class ActivityAssetResolver {
    /**
     * Shared instance; the class holds no state.
     */
    public static final ActivityAssetResolver INSTANCE = new ActivityAssetResolver();

    public final int resolveAssetCode(Activity activity, boolean isOutlined, Integer assetIndex) {
        int assetIcon;
        // A null activity falls back to Activity.defaultActivity() for the lookup. The
        // HUNTING_WITH_DOGS test uses the raw argument, so null never takes the asset branch.
        Activity effectiveActivity = activity == null ? Activity.defaultActivity() : activity;
        if (activity != Activity.HUNTING_WITH_DOGS) {
            if (isOutlined) {
                assetIcon = ActivityResources.getActivityOutlinedIconRes(effectiveActivity);
            } else {
                assetIcon = ActivityResources.getActivitySolidIconRes(effectiveActivity);
            }
        } else {
            // Stays null when assetIndex is null or matches no asset type, and AssetIconResolver
            // receives that null.
            ExploreLibrarySyncService.AssetType type = null;
            if (assetIndex != null) {
                type = findAssetType(assetIndex);
            }
            assetIcon = AssetIconResolver.getAssetIcon(type, isOutlined);
        }
        return assetIcon;

    }

    public final int resolveMainAssetCode(Activity activity, boolean isOutlined) {
        int assetIcon;
        Activity effectiveActivity = activity == null ? Activity.defaultActivity() : activity;
        if (activity != Activity.HUNTING_WITH_DOGS) {
            if (isOutlined) {
                assetIcon = ActivityResources.getActivityOutlinedIconRes(effectiveActivity);
            } else {
                assetIcon = ActivityResources.getActivitySolidIconRes(effectiveActivity);
            }
        } else {
            // Unlike resolveAssetCode, no index is consulted, so hunting with dogs always gets the
            // main handheld asset's icon.
            assetIcon = AssetIconResolver.getAssetIcon(ExploreLibrarySyncService.AssetType.ASSET_TYPE_MAIN_HANDHELD, isOutlined);
        }
        return assetIcon;

    }

    /**
     * Linear scan over AssetType.values() that returns the first type whose toIndex equals
     * assetIndex; for example, index 3 returns whichever type reports 3. A null or unmatched index
     * returns null.
     */
    public final ExploreLibrarySyncService.AssetType findAssetType(Integer assetIndex) {
        for (ExploreLibrarySyncService.AssetType assetType : ExploreLibrarySyncService.AssetType.values()) {
            int index = AssetTypeKt.toIndex(assetType);
            if (assetIndex != null && index == assetIndex.intValue()) {
                return assetType;
            }
        }
        return null;
    }
}
