/*
 * Turns an ActivityDetailsFragment into a MapViewConfigurationProvider: get takes the fragment
 * from the stored provider, casts it and passes it to provideMap, which adapts it with
 * ActivityDetailsMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.details.activity.ActivityDetailsFragment;
import ui.map.MapViewConfigurationProvider;

public final class ActivityDetailsMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public ActivityDetailsMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static ActivityDetailsMapFactory create(Provider provider) {
        return new ActivityDetailsMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ActivityDetailsFragment activityDetailsFragment) {
        // If asMapHost returns null, checkNotNullFromProvides throws a NullPointerException, so
        // this method never passes null on.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ActivityDetailsMapHostAdapter.asMapHost(activityDetailsFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        return provideMap((ActivityDetailsFragment) provider.get());
    }
}
