/*
 * Dagger factory for SessionExpiredNotifier, with provideSession available for callers that
 * already hold a LocalBroadcastManager.
 */
package util;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new SessionExpiredNotifier from the LocalBroadcastManager supplied by the
 * provider.
 */
public final class UserSessionFactory implements Factory<SessionExpiredNotifier> {
    /**
     * Despite the constructor's parameter name, this provider must yield a LocalBroadcastManager,
     * since get() casts its value to one.
     */
    public final Provider provider;

    public UserSessionFactory(Provider accountConfigProvider) {
        this.provider = accountConfigProvider;
    }

    public static UserSessionFactory create(Provider accountConfig) {
        return new UserSessionFactory(accountConfig);
    }

    public static SessionExpiredNotifier provideSession(LocalBroadcastManager accountConfig) {
        return new SessionExpiredNotifier(accountConfig);
    }

    @Override
    public SessionExpiredNotifier get() {
        return provideSession((LocalBroadcastManager) this.provider.get());
    }
}
