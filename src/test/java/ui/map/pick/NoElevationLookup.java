package ui.map.pick;

import com.garmin.nativemapengine.ElevationLookup;
import com.garmin.nativemapengine.GeoPoint;
import com.garmin.nativemapengine.MapRegulatoryRegime;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native elevation lookup (libmapengine) isn't here: a lookup without map data, whose elevations are unknown. */
@Implements(ElevationLookup.class)
public class NoElevationLookup {
    @Implementation
    protected static ElevationLookup create() {
        return new ElevationLookup() {
            @Override public void clearCaches() {}
            @Override public Double elevationMetersAtPoint(GeoPoint coordinate, MapRegulatoryRegime regulatoryRegime) { return null; }
            @Override public ArrayList<Double> elevationMetersAtPoints(ArrayList<GeoPoint> coordinates, MapRegulatoryRegime regulatoryRegime) {
                ArrayList<Double> none = new ArrayList<>();
                for (int i = 0; i < coordinates.size(); i++) none.add(null);
                return none;
            }
            @Override public void loadFiles(ArrayList<String> paths) {}
        };
    }
}
