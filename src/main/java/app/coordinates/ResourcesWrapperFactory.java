/*
 * Dagger factory that produces a DistanceFormatter from Resources. get() resolves Resources on
 * each call and delegates to newInstance, so each call builds a separate formatter.
 */
package app.coordinates;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesWrapperFactory implements Factory<DistanceFormatter> {
    public final Provider<Resources> resourcesProvider;

    public ResourcesWrapperFactory(Provider<Resources> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public DistanceFormatter get() {
        return newInstance(resourcesProvider.get());
    }

    public static ResourcesWrapperFactory create(Provider<Resources> resourcesProvider) {
        return new ResourcesWrapperFactory(resourcesProvider);
    }

    /**
     * Static path for callers that already hold Resources.
     */
    public static DistanceFormatter newInstance(Resources resources) {
        return new DistanceFormatter(resources);
    }
}
