/*
 * Constructs MapSnapshotGeneratorAndroidVitalsTester objects for Dagger from three providers: a
 * MapSnapshotGenerator, a CollectionLineStore and an Android Context. get() reads each provider
 * once and passes the cast results to the constructor through the static create method.
 */
package ui.map;

import android.content.Context;

import com.garmin.explore.library.datastore.CollectionLineStore;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MapSnapshotGeneratorAndroidVitalsTesterFactory implements Factory<MapSnapshotGeneratorAndroidVitalsTester> {
    public final Provider snapshotGeneratorProvider;

    public final Provider dataStoreProvider;

    public final Provider contextProvider;

    /**
     * Order matters: the generator provider comes first, the CollectionLineStore provider second
     * and the Context provider third, matching the casts in get().
     */
    public MapSnapshotGeneratorAndroidVitalsTesterFactory(Provider provider, Provider provider2, Provider provider3) {
        this.snapshotGeneratorProvider = provider;
        this.dataStoreProvider = provider2;
        this.contextProvider = provider3;
    }

    public static MapSnapshotGeneratorAndroidVitalsTesterFactory of(Provider provider, Provider provider2, Provider provider3) {
        return new MapSnapshotGeneratorAndroidVitalsTesterFactory(provider, provider2, provider3);
    }

    public static MapSnapshotGeneratorAndroidVitalsTester createMapSnapshotGeneratorAndroidVitalsTester(MapSnapshotGenerator mapSnapshotGenerator, CollectionLineStore collectionLineStore, Context context) {
        return new MapSnapshotGeneratorAndroidVitalsTester(mapSnapshotGenerator, collectionLineStore, context);
    }

    @Override
    public MapSnapshotGeneratorAndroidVitalsTester get() {
        // Each call yields a new tester, and a provider of the wrong type fails its cast with
        // ClassCastException.
        return createMapSnapshotGeneratorAndroidVitalsTester((MapSnapshotGenerator) this.snapshotGeneratorProvider.get(), (CollectionLineStore) this.dataStoreProvider.get(), (Context) this.contextProvider.get());
    }
}
