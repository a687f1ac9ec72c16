/*
 * Creates MapSnapshotGeneratorCollectionsObserver objects for Dagger. Four providers kept in final
 * fields supply the snapshot generator, a MapSnapshotCollectionDao, a CollectionItemProvider and
 * an Android Context. get() fetches all four, casts them and passes them in that order to the
 * observer's constructor.
 */
package ui.map;

import android.content.Context;

import com.synenex.map_snapshots_database.MapSnapshotCollectionDao;

import javax.inject.Provider;

import dagger.internal.Factory;

import ui.collection.collectionitems.CollectionItemProvider;

public final class MapSnapshotGeneratorCollectionsObserverFactory implements Factory<MapSnapshotGeneratorCollectionsObserver> {
    public final Provider snapshotGeneratorProvider;

    public final Provider daoProvider;

    public final Provider itemProvider;

    public final Provider contextProvider;

    /**
     * Providers must be passed in the order generator, DAO, item provider, Context, because the
     * casts in get() depend on position rather than type.
     */
    public MapSnapshotGeneratorCollectionsObserverFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.snapshotGeneratorProvider = provider;
        this.daoProvider = provider2;
        this.itemProvider = provider3;
        this.contextProvider = provider4;
    }

    public static MapSnapshotGeneratorCollectionsObserverFactory of(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new MapSnapshotGeneratorCollectionsObserverFactory(provider, provider2, provider3, provider4);
    }

    /**
     * The method is static, so a caller that already holds the four dependencies can build the
     * observer without providers.
     */
    public static MapSnapshotGeneratorCollectionsObserver createMapSnapshotGeneratorCollectionsObserver(MapSnapshotGenerator mapSnapshotGenerator, MapSnapshotCollectionDao mapSnapshotCollectionDao, CollectionItemProvider collectionItemProvider, Context context) {
        return new MapSnapshotGeneratorCollectionsObserver(mapSnapshotGenerator, mapSnapshotCollectionDao, collectionItemProvider, context);
    }

    @Override
    public MapSnapshotGeneratorCollectionsObserver get() {
        // A new observer is returned on each call, and each provider is read once per call.
        return createMapSnapshotGeneratorCollectionsObserver((MapSnapshotGenerator) this.snapshotGeneratorProvider.get(), (MapSnapshotCollectionDao) this.daoProvider.get(), (CollectionItemProvider) this.itemProvider.get(), (Context) this.contextProvider.get());
    }
}
