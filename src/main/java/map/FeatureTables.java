/*
 * Maps a MapRegulatoryRegime to its FeatureTable; regimeToFeatureTable only delegates to
 * resolveFeatureTable.
 */
package map;

import com.garmin.mapengine.FeatureTable;
import com.garmin.mapengine.MapRegulatoryRegime;

import kotlin.NoWhenBranchMatchedException;

public abstract class FeatureTables {
    public static final FeatureTable regimeToFeatureTable(MapRegulatoryRegime mapRegulatoryRegime) {
        return resolveFeatureTable(mapRegulatoryRegime);
    }

    public static final FeatureTable resolveFeatureTable(MapRegulatoryRegime mapRegulatoryRegime) {
        // WORLD gives FeatureTable.DEFAULT and CHINA gives NAVINFO. Any other constant throws
        // NoWhenBranchMatchedException, and a null regime throws a NullPointerException at the
        // switch.
        switch (mapRegulatoryRegime) {
            case WORLD:
                return FeatureTable.DEFAULT;
            case CHINA:
                return FeatureTable.NAVINFO;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
