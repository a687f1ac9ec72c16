package map;

import jg.a_2;

import ui.details.activity.ActivityDetailsFragment;
import ui.map.MapViewConfigurationProvider;

/**
 * Supplies the map configuration provider for ActivityDetailsFragment.
 */
public final class ActivityDetailsMapFactory implements kf.e_2 {
    public final a_2 provider;

    public ActivityDetailsMapFactory(a_2 provider) {
        this.provider = provider;
    }

    public static ActivityDetailsMapFactory create(a_2 provider) {
        return new ActivityDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ActivityDetailsFragment activityDetailsFragment) {
        return (MapViewConfigurationProvider) kf.h_2.f(ActivityDetailsMapHostAdapter.asMapHost(activityDetailsFragment));
    }

    /**
     * The provider is read on each call and must yield an ActivityDetailsFragment, or the cast
     * fails.
     */
    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((ActivityDetailsFragment) provider.get());
    }
}
