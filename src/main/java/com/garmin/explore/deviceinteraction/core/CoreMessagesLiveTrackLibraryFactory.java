/*
 * Dagger factory that assembles a CoreServiceModelMapper from a GdiTypeConverter, a
 * LiveTrackProtoMapper and an ExploreLibrarySyncServiceAdapter. The three untyped providers are
 * held from create(). Each get() reads them once, in constructor order, casts the results and
 * hands them to newInstance().
 */
package com.garmin.explore.deviceinteraction.core;

import com.garmin.explore.deviceinteraction.library.ExploreLibrarySyncServiceAdapter;
import com.garmin.explore.deviceinteraction.livetrack.LiveTrackProtoMapper;
import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class CoreMessagesLiveTrackLibraryFactory implements Factory<CoreServiceModelMapper> {
    public final Provider messagesProvider;
    public final Provider liveTrackProvider;
    public final Provider libraryProvider;

    public CoreMessagesLiveTrackLibraryFactory(Provider provider, Provider provider2, Provider provider3) {
        this.messagesProvider = provider;
        this.liveTrackProvider = provider2;
        this.libraryProvider = provider3;
    }

    public static CoreMessagesLiveTrackLibraryFactory create(Provider provider, Provider provider2, Provider provider3) {
        return new CoreMessagesLiveTrackLibraryFactory(provider, provider2, provider3);
    }

    public static CoreServiceModelMapper newInstance(GdiTypeConverter gdiTypeConverter, LiveTrackProtoMapper liveTrackProtoMapper, ExploreLibrarySyncServiceAdapter exploreLibrarySyncServiceAdapter) {
        return new CoreServiceModelMapper(gdiTypeConverter, liveTrackProtoMapper, exploreLibrarySyncServiceAdapter);
    }

    @Override
    public CoreServiceModelMapper get() {
        // The casts tie each provider to its position. The first must yield a GdiTypeConverter,
        // the second a LiveTrackProtoMapper and the third an ExploreLibrarySyncServiceAdapter;
        // otherwise ClassCastException is thrown before the mapper is built.
        return newInstance((GdiTypeConverter) this.messagesProvider.get(), (LiveTrackProtoMapper) this.liveTrackProvider.get(), (ExploreLibrarySyncServiceAdapter) this.libraryProvider.get());
    }
}
