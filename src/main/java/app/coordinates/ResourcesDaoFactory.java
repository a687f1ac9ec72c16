/*
 * Dagger factory that assembles a DogStateFormatter from five dependencies: Resources, a
 * DateFormatter, a RegisteredDeviceDao, a DistanceFormatter and UnitPreferences. Each get()
 * resolves all five providers and passes them by position to newInstance, which constructs the
 * formatter. The factory keeps no instance itself, so every get() returns a new object built from
 * whatever the providers supply at that moment.
 */
package app.coordinates;

import android.content.res.Resources;

import com.garmin.account.database.RegisteredDeviceDao;

import app.settings2.UnitPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import ui.stringformat.DateFormatter;

public final class ResourcesDaoFactory implements Factory<DogStateFormatter> {
    public final Provider<Resources> resourcesProvider;

    /**
     * Supplies the DateFormatter, which is the type DateFormatterFactory builds from a Context.
     */
    public final Provider<DateFormatter> formatterProvider;

    public final Provider<RegisteredDeviceDao> daoProvider;

    /**
     * Supplies a DistanceFormatter, which is the type ResourcesWrapperFactory builds from
     * Resources.
     */
    public final Provider<DistanceFormatter> helperProvider;

    public final Provider<UnitPreferences> settingsProvider;

    public ResourcesDaoFactory(Provider<Resources> resourcesProvider,
                               Provider<DateFormatter> formatterProvider,
                               Provider<RegisteredDeviceDao> daoProvider,
                               Provider<DistanceFormatter> helperProvider,
                               Provider<UnitPreferences> settingsProvider) {
        this.resourcesProvider = resourcesProvider;
        this.formatterProvider = formatterProvider;
        this.daoProvider = daoProvider;
        this.helperProvider = helperProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public DogStateFormatter get() {
        // The providers are resolved left to right in the same order as newInstance's parameters,
        // so if one provider throws, the later ones are not queried.
        return newInstance(resourcesProvider.get(), formatterProvider.get(), daoProvider.get(),
                helperProvider.get(), settingsProvider.get());
    }

    public static ResourcesDaoFactory create(Provider<Resources> resourcesProvider,
                                             Provider<DateFormatter> formatterProvider,
                                             Provider<RegisteredDeviceDao> daoProvider,
                                             Provider<DistanceFormatter> helperProvider,
                                             Provider<UnitPreferences> settingsProvider) {
        return new ResourcesDaoFactory(resourcesProvider, formatterProvider, daoProvider,
                helperProvider, settingsProvider);
    }

    /**
     * This static path lets a caller that already holds all five values build the formatter
     * without going through providers.
     */
    public static DogStateFormatter newInstance(Resources resources, DateFormatter formatter,
                                                RegisteredDeviceDao dao,
                                                DistanceFormatter helper,
                                                UnitPreferences settings) {
        return new DogStateFormatter(resources, formatter, dao, helper, settings);
    }
}
