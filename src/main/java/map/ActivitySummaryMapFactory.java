/*
 * Supplies a MapViewConfigurationProvider for an ActivitySummaryFragment: get fetches the fragment
 * from the provider, and provideMap adapts it through ActivitySummaryMapHostAdapter.asMapHost.
 */
package map;

import javax.inject.Provider;

import ui.compose.saved.activities.ActivitySummaryFragment;
import ui.map.MapViewConfigurationProvider;

public final class ActivitySummaryMapFactory implements dagger.internal.Factory<MapViewConfigurationProvider> {
    public final Provider provider;

    public ActivitySummaryMapFactory(Provider provider) {
        this.provider = provider;
    }

    public static ActivitySummaryMapFactory create(Provider provider) {
        return new ActivitySummaryMapFactory(provider);
    }

    public static MapViewConfigurationProvider provideMap(ActivitySummaryFragment activitySummaryFragment) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ActivitySummaryMapHostAdapter.asMapHost(activitySummaryFragment));
    }

    @Override
    public MapViewConfigurationProvider get() {
        // The raw provider's value is cast to ActivitySummaryFragment, so any other type fails
        // with a ClassCastException. Nothing is cached, so each call repeats the fetch and the
        // adaptation.
        return provideMap((ActivitySummaryFragment) provider.get());
    }
}
