/*
 * Wraps a Resources provider and builds a new MapLineStyleProvider.Config from it on every get()
 * call.
 */
package ui.map;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Implements the raw Factory type, so through that interface get() is seen as returning Object.
 */
public final class ResourceHolderFactory implements Factory {
    public final Provider resourcesProvider;

    public ResourceHolderFactory(Provider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    public static ResourceHolderFactory newInstance(Provider resourcesProvider) {
        return new ResourceHolderFactory(resourcesProvider);
    }

    public static MapLineStyleProvider.Config createResourceHolder(Resources resources) {
        return new MapLineStyleProvider.Config(resources);
    }

    @Override
    public MapLineStyleProvider.Config get() {
        return createResourceHolder((Resources) this.resourcesProvider.get());
    }
}
