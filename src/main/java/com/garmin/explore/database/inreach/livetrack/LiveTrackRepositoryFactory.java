/*
 * Dagger factory that turns an InReachTrackPointDaoFactory into an InReachTrackPointDao: get casts
 * the provider's value to the type the sibling database factory produces and passes it to
 * LiveTrackModule.provideTrackPointDao. checkNotNullFromProvides throws if the module method
 * returns null, so callers never receive a null DAO.
 */
package com.garmin.explore.database.inreach.livetrack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveTrackRepositoryFactory implements Factory {
   public final Provider provider;

   public LiveTrackRepositoryFactory(Provider provider) {
      this.provider = provider;
   }

   public static LiveTrackRepositoryFactory create(Provider provider) {
      return new LiveTrackRepositoryFactory(provider);
   }

   public static InReachTrackPointDao provideRepository(InReachTrackPointDaoFactory daoFactory) {
      return Preconditions.checkNotNullFromProvides(LiveTrackModule.provideTrackPointDao(daoFactory));
   }

   @Override
   public InReachTrackPointDao get() {
      return provideRepository((InReachTrackPointDaoFactory)this.provider.get());
   }
}
