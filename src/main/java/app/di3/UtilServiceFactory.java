/*
 * Dagger factory whose get() fetches an RxSharedPreferences from its provider and passes it to the
 * static provideUtilService. That method asks SharedPreferencesModule's addToCollectionPrompt for
 * the result. The module is consulted on every call, and a null return throws a
 * NullPointerException from checkNotNull.
 */
package app.di3;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import util.AddToCollectionPrompt;

/**
 * Derives AddToCollectionPrompt from a RxSharedPreferences. Several factories here produce that input
 * type.
 */
public final class UtilServiceFactory implements dagger.internal.Factory<AddToCollectionPrompt> {
    public final javax.inject.Provider<RxSharedPreferences> provider;

    public UtilServiceFactory(javax.inject.Provider<RxSharedPreferences> provider) {
        this.provider = provider;
    }

    public static AddToCollectionPrompt provideUtilService(RxSharedPreferences preferencesStore) {
        return dagger.internal.Preconditions.checkNotNull(SharedPreferencesModule.Companion.addToCollectionPrompt(preferencesStore));
    }

    public static UtilServiceFactory create(javax.inject.Provider<RxSharedPreferences> provider) {
        return new UtilServiceFactory(provider);
    }

    @Override
    public AddToCollectionPrompt get() {
        return provideUtilService(this.provider.get());
    }
}
