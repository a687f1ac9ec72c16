package util;

import config.CollectionConfig;

import factories.Factory2;

import providers.Provider;

/**
 * Each get() builds a new SessionExpiredNotifier from the CollectionConfig supplied by the
 * provider.
 */
public final class UserSessionFactory implements Factory2 {
    public final Provider provider;

    public UserSessionFactory(Provider accountConfigProvider) {
        this.provider = accountConfigProvider;
    }

    public static UserSessionFactory create(Provider accountConfig) {
        return new UserSessionFactory(accountConfig);
    }

    public static SessionExpiredNotifier provideSession(CollectionConfig accountConfig) {
        return new SessionExpiredNotifier(accountConfig);
    }

    @Override
    public SessionExpiredNotifier get() {
        // The cast throws if the provider yields another type.
        return provideSession((CollectionConfig) this.provider.get());
    }
}
