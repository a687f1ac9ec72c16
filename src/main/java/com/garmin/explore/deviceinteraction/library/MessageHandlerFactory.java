/*
 * Builds an ExploreLibrarySyncServiceAdapter around a GdiTypeConverter for dependency injection.
 * get fetches the converter from its typed provider and passes it to createHandler, so each call
 * yields a new adapter.
 */
package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageHandlerFactory implements Factory<ExploreLibrarySyncServiceAdapter> {
    public final Provider<GdiTypeConverter> messagesProvider;

    public MessageHandlerFactory(Provider<GdiTypeConverter> messagesProvider) {
        this.messagesProvider = messagesProvider;
    }

    @Override
    public final ExploreLibrarySyncServiceAdapter get() {
        // The provider is typed, so unlike the raw-provider factories in this package no cast is
        // needed.
        return createHandler(this.messagesProvider.get());
    }

    public static final MessageHandlerFactory create(Provider<GdiTypeConverter> messagesProvider) {
        return new MessageHandlerFactory(messagesProvider);
    }

    public static final ExploreLibrarySyncServiceAdapter createHandler(GdiTypeConverter messages) {
        return new ExploreLibrarySyncServiceAdapter(messages);
    }
}
