package ui.collection.collectionitems;

import inject.Provider;

import factory.Factory2;

import ui.stringformat.DateFormatter;

/**
 * Every get() wraps the provider's current DateFormatter in a fresh CollectionItemModelFactory.
 */
public final class CollectionItemAdapterFactory implements Factory2 {
    public final Provider formatterProvider;

    public CollectionItemAdapterFactory(Provider provider) {
        this.formatterProvider = provider;
    }

    public static CollectionItemAdapterFactory create(Provider provider) {
        return new CollectionItemAdapterFactory(provider);
    }

    @Override
    public CollectionItemModelFactory get() {
        // The cast throws ClassCastException unless the provider yields a DateFormatter.
        return createItemAdapter((DateFormatter) this.formatterProvider.get());
    }

    public static CollectionItemModelFactory createItemAdapter(DateFormatter formatter) {
        return new CollectionItemModelFactory(formatter);
    }
}
