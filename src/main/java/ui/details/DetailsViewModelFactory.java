/*
 * Dagger Factory that turns the Resources from a provider into a MapInsets.
 */
package ui.details;

import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DetailsViewModelFactory implements Factory<MapInsets> {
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
        // Each get queries the provider again and builds a fresh MapInsets. The cast throws
        // ClassCastException if the raw provider returns anything other than Resources.
        return createViewModel((Resources) resourcesProvider.get());
    }
}
