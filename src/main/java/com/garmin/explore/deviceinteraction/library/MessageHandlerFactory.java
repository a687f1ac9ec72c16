package com.garmin.explore.deviceinteraction.library;

import com.garmin.explore.deviceinteraction.messages.GdiTypeConverter;

public final class MessageHandlerFactory implements kf.e_2 {
    public final jg.a_2 messagesProvider;

    public MessageHandlerFactory(jg.a_2 messagesProvider) {
        this.messagesProvider = messagesProvider;
    }

    @Override
    public final ExploreLibrarySyncServiceAdapter get() {
        // The provider's result is cast to GdiTypeConverter, so any other type fails here with
        // ClassCastException.
        return createHandler((GdiTypeConverter) this.messagesProvider.get());
    }

    public static final MessageHandlerFactory create(jg.a_2 messagesProvider) {
        return new MessageHandlerFactory(messagesProvider);
    }

    /**
     * Builds a new adapter on every call; nothing is cached.
     */
    public static final ExploreLibrarySyncServiceAdapter createHandler(GdiTypeConverter messages) {
        return new ExploreLibrarySyncServiceAdapter(messages);
    }
}
