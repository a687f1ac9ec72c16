/*
 * Dagger factory that builds a new UnitPreferences each time get() is called. It pulls Resources
 * and RxSharedPreferences from the two providers given at construction. The create method and the
 * constructor take the providers in the same order. newInstance is the static path that builds the
 * object directly from values that are already resolved, and get() also routes through it.
 */
package app.settings2;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class ResourcesProviderFactory implements Factory<UnitPreferences> {

    public final Provider resourcesProvider;

    public final Provider dependencyProvider;

    public ResourcesProviderFactory(Provider resourceProvider, Provider dependencyProvider) {
        this.resourcesProvider = resourceProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ResourcesProviderFactory create(Provider resourceProvider, Provider settingsSourceProvider) {
        return new ResourcesProviderFactory(resourceProvider, settingsSourceProvider);
    }

    public static UnitPreferences newInstance(Resources resources, RxSharedPreferences settingsSource) {
        return new UnitPreferences(resources, settingsSource);
    }

    @Override
    public UnitPreferences get() {
        // Order matters here: the first provider must yield Resources and the second a
        // RxSharedPreferences, otherwise a cast fails.
        return newInstance((Resources)this.resourcesProvider.get(), (RxSharedPreferences)this.dependencyProvider.get());
    }
}
