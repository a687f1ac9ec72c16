/*
 * Dagger factory that turns Resources into an ElevationFormatter. The static create and
 * newInstance let callers build the factory or the formatter directly, without going through
 * get().
 */
package app.coordinates;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new ElevationFormatter on every get(). Resources is fetched from the provider on each
 * call.
 */
public final class ResourcesProviderFactory implements Factory<ElevationFormatter> {
    public final Provider<Resources> resourcesProvider;

    public ResourcesProviderFactory(Provider<Resources> resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public ElevationFormatter get() {
        return newInstance(resourcesProvider.get());
    }

    public static ResourcesProviderFactory create(Provider<Resources> resourcesProvider) {
        return new ResourcesProviderFactory(resourcesProvider);
    }

    /**
     * Needs no provider: it takes an already resolved Resources and calls the constructor.
     */
    public static ElevationFormatter newInstance(Resources resources) {
        return new ElevationFormatter(resources);
    }
}
