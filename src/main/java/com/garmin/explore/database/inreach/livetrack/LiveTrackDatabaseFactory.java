/*
 * Dagger factory that supplies an InReachTrackPointDaoFactory: get pulls a DatabaseFactory from
 * the injected provider and hands it to LiveTrackModule.createDatabase. checkNotNullFromProvides
 * throws rather than returning null, and the static create and provideDao let generated graph code
 * build the factory or call the provision directly.
 */
package com.garmin.explore.database.inreach.livetrack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import database.DatabaseFactory;

import javax.inject.Provider;

public final class LiveTrackDatabaseFactory implements Factory {
   public final Provider provider;

   public LiveTrackDatabaseFactory(Provider provider) {
      this.provider = provider;
   }

   public static LiveTrackDatabaseFactory create(Provider provider) {
      return new LiveTrackDatabaseFactory(provider);
   }

   public static InReachTrackPointDaoFactory provideDao(DatabaseFactory databaseFactory) {
      return Preconditions.checkNotNullFromProvides(LiveTrackModule.createDatabase(databaseFactory));
   }

   @Override
   public InReachTrackPointDaoFactory get() {
      return provideDao((DatabaseFactory)this.provider.get());
   }
}
