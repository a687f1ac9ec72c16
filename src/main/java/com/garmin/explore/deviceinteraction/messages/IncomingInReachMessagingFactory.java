/*
 * Dagger factory producing an IncomingInReachMessagingProtobufDelegate from a MessageServiceMapper
 * and a MessagingManagerImpl. Both are fetched from their providers only when get() is called and
 * passed on through newInstance.
 */
package com.garmin.explore.deviceinteraction.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.di4.MessageServiceMapper;

public final class IncomingInReachMessagingFactory implements Factory<IncomingInReachMessagingProtobufDelegate> {
    /**
     * Supplies the MessageServiceMapper, the delegate's first constructor argument.
     */
    private final Provider<MessageServiceMapper> registryProvider;
    private final Provider<MessagingManagerImpl> messagingProvider;

    public IncomingInReachMessagingFactory(Provider<MessageServiceMapper> provider, Provider<MessagingManagerImpl> provider2) {
        this.registryProvider = provider;
        this.messagingProvider = provider2;
    }

    @Override
    public IncomingInReachMessagingProtobufDelegate get() {
        // Each call builds a fresh delegate, with the mapper resolved before the manager; whether
        // those two are shared across calls depends on their own providers.
        return newInstance(this.registryProvider.get(), this.messagingProvider.get());
    }

    public static IncomingInReachMessagingFactory create(Provider<MessageServiceMapper> provider, Provider<MessagingManagerImpl> provider2) {
        return new IncomingInReachMessagingFactory(provider, provider2);
    }

    public static IncomingInReachMessagingProtobufDelegate newInstance(MessageServiceMapper messageServiceMapper, MessagingManagerImpl messagingManagerImpl) {
        return new IncomingInReachMessagingProtobufDelegate(messageServiceMapper, messagingManagerImpl);
    }
}
