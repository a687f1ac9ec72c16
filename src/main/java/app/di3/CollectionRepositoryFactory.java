/*
 * Turns the injected CollectionDatabase into a SourceFlow by delegating to
 * CollectionsModel.provideCollectionRepository. get() resolves the database on each call and the
 * static method rejects a null result.
 */
package app.di3;

import app.library.entity.SourceFlow;

import com.garmin.explore.library.database.CollectionDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CollectionRepositoryFactory implements Factory<SourceFlow> {
  public final Provider<CollectionDatabase> provider;

  public CollectionRepositoryFactory(Provider<CollectionDatabase> provider) {
    this.provider = provider;
  }

  @Override
  public SourceFlow get() {
    return provideCollectionRepository(provider.get());
  }

  public static CollectionRepositoryFactory create(Provider<CollectionDatabase> provider) {
    return new CollectionRepositoryFactory(provider);
  }

  public static SourceFlow provideCollectionRepository(CollectionDatabase database) {
    // A null repository from CollectionsModel surfaces as a NullPointerException from
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(CollectionsModel.provideCollectionRepository(database));
  }
}
