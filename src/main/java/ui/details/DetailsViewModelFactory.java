package ui.details;

import android.content.res.Resources;

import jg.Provider;

import kf.Factory2;

/**
 * Builds a MapInsets from the Resources that resourcesProvider supplies.
 */
public final class DetailsViewModelFactory implements Factory2 {
    public final Provider resourcesProvider;

    public DetailsViewModelFactory(Provider provider) {
        this.resourcesProvider = provider;
    }

    public static DetailsViewModelFactory create(Provider provider) {
        return new DetailsViewModelFactory(provider);
    }

    public static MapInsets createViewModel(Resources resources) {
        return new MapInsets(resources);
    }

    @Override
    public MapInsets get() {
        // Each call reads the provider again and returns a new MapInsets. Nothing is cached.
        return createViewModel((Resources) resourcesProvider.get());
    }
}
