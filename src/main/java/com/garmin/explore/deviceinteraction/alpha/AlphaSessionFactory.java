/*
 * Shared factory whose get() makes a new OAuthCapabilitiesConfigurator with no arguments on every
 * call; create() always returns the single instance held in InstanceHolder.
 */
package com.garmin.explore.deviceinteraction.alpha;

import dagger.internal.Factory;

public final class AlphaSessionFactory implements Factory<OAuthCapabilitiesConfigurator> {

    public static AlphaSessionFactory create() {
        return InstanceHolder.getInstance();
    }

    public static OAuthCapabilitiesConfigurator createSession() {
        return new OAuthCapabilitiesConfigurator();
    }

    @Override
    public OAuthCapabilitiesConfigurator get() {
        return createSession();
    }

    /**
     * The holder's final static field is created once, on the holder's first initialization.
     */
    public abstract static class InstanceHolder {
        public static final AlphaSessionFactory INSTANCE = new AlphaSessionFactory();

        public static AlphaSessionFactory getInstance() {
            return INSTANCE;
        }
    }
}
