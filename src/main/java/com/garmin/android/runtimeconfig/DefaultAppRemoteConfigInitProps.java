/*
 * Carries the settings DefaultAppRemoteConfig.init needs to pick and configure a remote config
 * backend: build mode, environment, Google services flag, project IDs, OAuth 1 credentials,
 * default-values XML resource and cache lifetime. Values are gathered in the nested Builder and
 * copied once into an instance by build(). The fields are protected, so same-package code such as
 * DefaultAppRemoteConfig reads them directly.
 */
package com.garmin.android.runtimeconfig;

import android.content.Context;

import com.garmin.connectenvironment.ConnectEnvironment;

@SuppressWarnings({"ClassWithTooManyFields", "HardcodedStringLiteral"})
public class DefaultAppRemoteConfigInitProps {
    // init passes this context's application context on to either backend.
    protected Context context;
    // When true, init forces the cache expiration to 0 and uses projectIdDevelopment instead of
    // projectIdProduction.
    protected boolean isDevMode;
    // CHINA and CHINA_TEST select the non-Firebase backend in init, whose host is built from this
    // environment's hostName.
    protected ConnectEnvironment connectEnvironment;
    protected String projectIdProduction;
    protected String projectIdDevelopment;
    protected String oAuth1ConnectConsumerKey;
    protected String oAuth1ConnectConsumerSecret;
    protected String oAuth1ConnectUserToken;
    protected String oAuth1ConnectUserSecret;
    protected int defaultsXmlResourceId;
    // When false, init uses the non-Firebase backend whatever the environment.
    protected boolean isGoogleServicesSupported;
    // Ignored by init when isDevMode is true.
    protected long cacheExpirationSeconds;

    // Copies each builder value once, so changing the builder afterwards does not affect this
    // instance.
    private DefaultAppRemoteConfigInitProps(Builder builder) {
        context = Builder.getContext(builder);
        isDevMode = Builder.getIsDevMode(builder);
        connectEnvironment = Builder.getConnectEnvironment(builder);
        projectIdProduction = Builder.getProjectIdProduction(builder);
        projectIdDevelopment = Builder.getProjectIdDevelopment(builder);
        oAuth1ConnectConsumerKey = Builder.getOAuth1ConnectConsumerKey(builder);
        oAuth1ConnectConsumerSecret = Builder.getOAuth1ConnectConsumerSecret(builder);
        oAuth1ConnectUserToken = Builder.getOAuth1ConnectUserToken(builder);
        oAuth1ConnectUserSecret = Builder.getOAuth1ConnectUserSecret(builder);
        defaultsXmlResourceId = Builder.getDefaultsXmlResourceId(builder);
        isGoogleServicesSupported = Builder.getIsGoogleServicesSupported(builder);
        cacheExpirationSeconds = Builder.getCacheExpirationSeconds(builder);
    }

    public static final class Builder {
        private Context context;
        private boolean isDevMode;
        /**
         * Defaults to true, so the Firebase path is taken unless the environment or this flag says
         * otherwise.
         */
        private boolean isGoogleServicesSupported = true;
        private ConnectEnvironment connectEnvironment;
        private String projectIdProduction;
        private String projectIdDevelopment;
        private String oAuth1ConnectConsumerKey;
        private String oAuth1ConnectConsumerSecret;
        private String oAuth1ConnectUserToken;
        private String oAuth1ConnectUserSecret;
        /**
         * Left at 0 if never set.
         */
        private int defaultsXmlResourceId;
        /**
         * Defaults to FirebaseRemoteConfiguration.DEFAULT_CACHE_EXPIRATION, so 3600 seconds unless
         * overridden.
         */
        private long cacheExpirationSeconds = FirebaseRemoteConfiguration.DEFAULT_CACHE_EXPIRATION;

        public Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder isDevMode(boolean isDevMode) {
            this.isDevMode = isDevMode;
            return this;
        }

        public Builder isGoogleServicesSupported(boolean isGoogleServicesSupported) {
            this.isGoogleServicesSupported = isGoogleServicesSupported;
            return this;
        }

        public Builder environment(ConnectEnvironment connectEnvironment) {
            this.connectEnvironment = connectEnvironment;
            return this;
        }

        /**
         * Both IDs are kept; isDevMode decides at init time which one is used.
         */
        public Builder projectIDs(String production, String development) {
            this.projectIdProduction = production;
            this.projectIdDevelopment = development;
            return this;
        }

        public Builder oAuth(String oAuth1ConnectConsumerKey, String oAuth1ConnectConsumerSecret,
                             String oAuth1ConnectUserToken, String oAuth1ConnectUserSecret) {
            // Each credential is trimmed, and null becomes an empty string, so " key " is stored
            // as "key".
            this.oAuth1ConnectConsumerKey = oAuth1ConnectConsumerKey != null ? oAuth1ConnectConsumerKey.trim() : "";
            this.oAuth1ConnectConsumerSecret = oAuth1ConnectConsumerSecret != null ? oAuth1ConnectConsumerSecret.trim() : "";
            this.oAuth1ConnectUserToken = oAuth1ConnectUserToken != null ? oAuth1ConnectUserToken.trim() : "";
            this.oAuth1ConnectUserSecret = oAuth1ConnectUserSecret != null ? oAuth1ConnectUserSecret.trim() : "";
            return this;
        }

        public Builder defaultsXmlResourceId(int defaultsXmlResourceId) {
            this.defaultsXmlResourceId = defaultsXmlResourceId;
            return this;
        }

        public Builder cacheExpirationSeconds(long cacheExpirationSeconds) {
            this.cacheExpirationSeconds = cacheExpirationSeconds;
            return this;
        }

        /**
         * Nothing is validated; unset values stay null, false or 0, except the two defaults set
         * above.
         */
        public DefaultAppRemoteConfigInitProps build() {
            return new DefaultAppRemoteConfigInitProps(this);
        }

        /**
         * These static accessors read the builder's private fields for the private constructor.
         */
        private static Context getContext(Builder value) {
            return value.context;
        }

        private static boolean getIsDevMode(Builder value) {
            return value.isDevMode;
        }

        private static boolean getIsGoogleServicesSupported(Builder value) {
            return value.isGoogleServicesSupported;
        }

        private static ConnectEnvironment getConnectEnvironment(Builder value) {
            return value.connectEnvironment;
        }

        private static String getProjectIdProduction(Builder value) {
            return value.projectIdProduction;
        }

        private static String getProjectIdDevelopment(Builder value) {
            return value.projectIdDevelopment;
        }

        private static String getOAuth1ConnectConsumerKey(Builder value) {
            return value.oAuth1ConnectConsumerKey;
        }

        private static String getOAuth1ConnectConsumerSecret(Builder value) {
            return value.oAuth1ConnectConsumerSecret;
        }

        private static String getOAuth1ConnectUserToken(Builder value) {
            return value.oAuth1ConnectUserToken;
        }

        private static String getOAuth1ConnectUserSecret(Builder value) {
            return value.oAuth1ConnectUserSecret;
        }

        private static int getDefaultsXmlResourceId(Builder value) {
            return value.defaultsXmlResourceId;
        }

        private static long getCacheExpirationSeconds(Builder value) {
            return value.cacheExpirationSeconds;
        }
    }
}
