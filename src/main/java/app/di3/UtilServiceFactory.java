package app.di3;

import prefs.PreferencesStore;
import util.AddToCollectionPrompt;

/**
 * Derives AddToCollectionPrompt from a PreferencesStore. Several factories here produce that input
 * type.
 */
public final class UtilServiceFactory implements dagger.internal.Factory<AddToCollectionPrompt> {
    public final javax.inject.Provider<PreferencesStore> provider;

    public UtilServiceFactory(javax.inject.Provider<PreferencesStore> provider) {
        this.provider = provider;
    }

    public static AddToCollectionPrompt provideUtilService(PreferencesStore preferencesStore) {
        return (AddToCollectionPrompt) dagger.internal.Preconditions.checkNotNull(PreferencesModule2.Companion.addToCollectionPrompt(preferencesStore));
    }

    public static UtilServiceFactory create(javax.inject.Provider<PreferencesStore> provider) {
        return new UtilServiceFactory(provider);
    }

    /**
     * Nothing is kept between calls, so each call calls the module again.
     */
    @Override
    public AddToCollectionPrompt get() {
        return provideUtilService((PreferencesStore) this.provider.get());
    }
}
