/*
 * Dagger factory that builds a new CollectionItemModelFactory on each get call and passes it the
 * DateFormatter that its provider yields.
 */
package ui.collection.collectionitems;

import javax.inject.Provider;

import dagger.internal.Factory;

import ui.stringformat.DateFormatter;

public final class CollectionItemAdapterFactory implements Factory<CollectionItemModelFactory> {
    public final Provider<DateFormatter> formatterProvider;

    public CollectionItemAdapterFactory(Provider<DateFormatter> provider) {
        this.formatterProvider = provider;
    }

    public static CollectionItemAdapterFactory create(Provider<DateFormatter> provider) {
        return new CollectionItemAdapterFactory(provider);
    }

    @Override
    public CollectionItemModelFactory get() {
            // The provider is asked again on every get, so each model factory gets whatever
            // formatter the provider hands out at that time.
            return createItemAdapter(this.formatterProvider.get());
    }

    public static CollectionItemModelFactory createItemAdapter(DateFormatter formatter) {
        return new CollectionItemModelFactory(formatter);
    }
}
