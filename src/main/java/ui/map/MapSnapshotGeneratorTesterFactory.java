/*
 * Supplies MapSnapshotGeneratorTester objects to Dagger. get() asks four providers, stored in
 * final fields, for a MapSnapshotGenerator, a CollectionLineStore, a CollectionItemProvider and an
 * Android Context. It passes them in that order to the tester's constructor through
 * createMapSnapshotGeneratorTester.
 */
package ui.map;

import android.content.Context;

import com.garmin.explore.library.datastore.CollectionLineStore;

import javax.inject.Provider;

import dagger.internal.Factory;

import ui.collection.collectionitems.CollectionItemProvider;

public final class MapSnapshotGeneratorTesterFactory implements Factory<MapSnapshotGeneratorTester> {
    public final Provider snapshotGeneratorProvider;

    public final Provider dataStoreProvider;

    public final Provider itemProvider;

    public final Provider contextProvider;

    /**
     * Position fixes each provider's role: generator, line store, item provider, then Context. A
     * provider given in the wrong slot fails its cast in get().
     */
    public MapSnapshotGeneratorTesterFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.snapshotGeneratorProvider = provider;
        this.dataStoreProvider = provider2;
        this.itemProvider = provider3;
        this.contextProvider = provider4;
    }

    public static MapSnapshotGeneratorTesterFactory of(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new MapSnapshotGeneratorTesterFactory(provider, provider2, provider3, provider4);
    }

    public static MapSnapshotGeneratorTester createMapSnapshotGeneratorTester(MapSnapshotGenerator mapSnapshotGenerator, CollectionLineStore collectionLineStore, CollectionItemProvider collectionItemProvider, Context context) {
        return new MapSnapshotGeneratorTester(mapSnapshotGenerator, collectionLineStore, collectionItemProvider, context);
    }

    @Override
    public MapSnapshotGeneratorTester get() {
        // No instance is kept between calls, so every get() produces a separate tester.
        return createMapSnapshotGeneratorTester((MapSnapshotGenerator) this.snapshotGeneratorProvider.get(), (CollectionLineStore) this.dataStoreProvider.get(), (CollectionItemProvider) this.itemProvider.get(), (Context) this.contextProvider.get());
    }
}
