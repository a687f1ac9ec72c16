/*
 * Supplies AuthenticationHelperWrapper objects through the Dagger Factory interface. One shared
 * factory lives in a nested holder, and its static field is created when the holder class is first
 * initialized.
 */
package ui.account;

import dagger.internal.Factory;
public final class AuthenticationHelperWrapperFactory implements Factory {
    public static AuthenticationHelperWrapperFactory getInstance() {
        return AuthenticationHelperWrapperFactory.SingletonHolder.getInstance();
    }

    public static AuthenticationHelperWrapper createAuthenticationHelperWrapper() {
        return new AuthenticationHelperWrapper();
    }

    @Override
    public AuthenticationHelperWrapper get() {
        // Builds a fresh wrapper on every call and caches nothing, so two calls to get return two
        // distinct objects.
        return createAuthenticationHelperWrapper();
    }

    // Holds the shared factory instance.
    public abstract static class SingletonHolder {
        public static final AuthenticationHelperWrapperFactory INSTANCE = new AuthenticationHelperWrapperFactory();

        public static AuthenticationHelperWrapperFactory getInstance() {
            return INSTANCE;
        }
    }
}
