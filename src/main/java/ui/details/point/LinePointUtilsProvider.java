/*
 * Builds LinePointUtils instances for dependency injection. The four providers are stored as given
 * and resolved only inside get(), which casts each result and passes it to the static create().
 * Each get() call constructs a new LinePointUtils, so a caller that needs one shared instance must
 * scope or cache it outside this class.
 */
package ui.details.point;

import android.content.Context;

import com.garmin.explore.library.database.CollectionDatabase;

import app.library.entity.PointUpdateDao;

import dagger.internal.Factory;
import javax.inject.Provider;

import librarydata.LineDataStore;

public final class LinePointUtilsProvider implements Factory<LinePointUtils> {
    /**
     * Held as Provider<?>, so a provider that yields the wrong type throws ClassCastException only
     * when get() casts it, not when this object is constructed.
     */
    public final Provider<?> contextProvider;
    public final Provider<?> databaseProvider;
    public final Provider<?> lineDataProvider;
    public final Provider<?> pointUpdateDaoProvider;

    public LinePointUtilsProvider(Provider<?> contextProvider, Provider<?> databaseProvider, Provider<?> lineDataProvider, Provider<?> pointUpdateDaoProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.lineDataProvider = lineDataProvider;
        this.pointUpdateDaoProvider = pointUpdateDaoProvider;
    }

    public static LinePointUtilsProvider of(Provider<?> contextProvider, Provider<?> databaseProvider, Provider<?> lineDataProvider, Provider<?> pointUpdateDaoProvider) {
        return new LinePointUtilsProvider(contextProvider, databaseProvider, lineDataProvider, pointUpdateDaoProvider);
    }

    public static LinePointUtils create(Context context, CollectionDatabase collectionDatabase, LineDataStore lineDataStore, PointUpdateDao pointUpdateDao) {
        return new LinePointUtils(context, collectionDatabase, lineDataStore, pointUpdateDao);
    }

    @Override
    public LinePointUtils get() {
        // Java evaluates arguments left to right, so the context provider is resolved first and
        // the DAO provider last. A null result passes through its cast unchanged.
        return create((Context) this.contextProvider.get(), (CollectionDatabase) this.databaseProvider.get(), (LineDataStore) this.lineDataProvider.get(), (PointUpdateDao) this.pointUpdateDaoProvider.get());
    }
}
