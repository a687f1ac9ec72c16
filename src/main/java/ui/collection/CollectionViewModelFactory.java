/*
 * Dagger factory that builds a new CollectionSortSettings on each get call, from the
 * RxSharedPreferences its provider yields at that moment.
 */
package ui.collection;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

public final class CollectionViewModelFactory implements Factory<CollectionSortSettings> {
    /**
     * The Provider is raw, so nothing checks its result type until the cast in get.
     */
    public final Provider provider;

    public CollectionViewModelFactory(Provider provider) {
        this.provider = provider;
    }

    public static CollectionViewModelFactory create(Provider provider) {
        return new CollectionViewModelFactory(provider);
    }

    @Override
    public CollectionSortSettings get() {
        // The cast throws ClassCastException unless the provider yields a RxSharedPreferences.
        return createViewModel((RxSharedPreferences) this.provider.get());
    }

    /**
     * Can be called directly with a ready store, without any provider.
     */
    public static CollectionSortSettings createViewModel(RxSharedPreferences store) {
        return new CollectionSortSettings(store);
    }
}
