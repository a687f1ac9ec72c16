/*
 * Dagger factory that builds a GdiMessageMapper around a GdiTypeConverter obtained from its
 * provider each time get() runs.
 */
package com.garmin.explore.deviceinteraction.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagingCallbackFactory implements Factory<GdiMessageMapper> {
    private final Provider<GdiTypeConverter> converterProvider;

    public MessagingCallbackFactory(Provider<GdiTypeConverter> provider) {
        this.converterProvider = provider;
    }

    @Override
    public GdiMessageMapper get() {
        // The converter provider is consulted on every call, so each new mapper gets whatever
        // converter the provider returns then.
        return newInstance(this.converterProvider.get());
    }

    public static MessagingCallbackFactory create(Provider<GdiTypeConverter> provider) {
        return new MessagingCallbackFactory(provider);
    }

    public static GdiMessageMapper newInstance(GdiTypeConverter gdiTypeConverter) {
        return new GdiMessageMapper(gdiTypeConverter);
    }
}
