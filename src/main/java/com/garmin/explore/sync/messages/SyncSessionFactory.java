/*
 * Dagger factory that builds an IncomingInReachMessageDataSourceFactory. The MessageSyncClassifier
 * dependency is supplied lazily, while the MessageMapper is resolved at once.
 */
package com.garmin.explore.sync.messages;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.Lazy;

public final class SyncSessionFactory implements Factory<IncomingInReachMessageDataSourceFactory> {
    public final Provider httpClientProvider;
    public final Provider messageMapperProvider;

    public SyncSessionFactory(Provider httpClientProvider, Provider messageMapperProvider) {
        this.httpClientProvider = httpClientProvider;
        this.messageMapperProvider = messageMapperProvider;
    }

    @Override
    public IncomingInReachMessageDataSourceFactory get() {
        // DoubleCheck.lazy wraps the provider without calling it. The provider runs at most once,
        // on the first Lazy.get(), and that value is reused. Each call here makes a new Lazy, so
        // separate data source factories do not share the value.
        return newInstance(DoubleCheck.lazy(this.httpClientProvider), (MessageMapper) this.messageMapperProvider.get());
    }

    public static SyncSessionFactory of(Provider httpClientProvider, Provider messageMapperProvider) {
        return new SyncSessionFactory(httpClientProvider, messageMapperProvider);
    }

    public static IncomingInReachMessageDataSourceFactory newInstance(Lazy<MessageSyncClassifier> httpClient,
            MessageMapper messageMapper) {
        return new IncomingInReachMessageDataSourceFactory(httpClient, messageMapper);
    }
}
