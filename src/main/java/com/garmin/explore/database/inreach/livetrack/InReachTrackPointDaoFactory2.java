package com.garmin.explore.database.inreach.livetrack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import database.DatabaseFactory;

import javax.inject.Provider;

/**
 * Dagger factory that builds an InReachTrackPointDaoFactory from the provided DatabaseFactory on
 * every get(). Nothing is cached here.
 */
public final class InReachTrackPointDaoFactory2 implements Factory {
   public final Provider provider;

   public InReachTrackPointDaoFactory2(Provider provider) {
      this.provider = provider;
   }

   public static InReachTrackPointDaoFactory2 create(Provider provider) {
      return new InReachTrackPointDaoFactory2(provider);
   }

   /**
    * Static so the generated component can call it directly with an already-resolved
    * DatabaseFactory.
    */
   public static InReachTrackPointDaoFactory provideDao(DatabaseFactory databaseFactory) {
      return Preconditions.checkNotNullFromProvides(LiveTrackModule.createDatabase(databaseFactory));
   }

   @Override
   public InReachTrackPointDaoFactory get() {
      return provideDao((DatabaseFactory)this.provider.get());
   }
}
