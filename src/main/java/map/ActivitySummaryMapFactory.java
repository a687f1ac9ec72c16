package map;

import jg.a_2;

import ui.compose.saved.activities.ActivitySummaryFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for ActivitySummaryFragment.
 */
public final class ActivitySummaryMapFactory implements kf.e_2 {
    public final a_2 provider;

    public ActivitySummaryMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static ActivitySummaryMapFactory create(a_2 provider) {
        return new ActivitySummaryMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ActivitySummaryFragment activitySummaryFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(ActivitySummaryMapHostAdapter.asMapHost(activitySummaryFragment));
    }

    /**
     * Reads the fragment on every call; anything other than an ActivitySummaryFragment throws
     * ClassCastException.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((ActivitySummaryFragment) provider.get());
    }
}
