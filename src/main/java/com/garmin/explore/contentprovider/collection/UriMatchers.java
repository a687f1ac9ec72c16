package com.garmin.explore.contentprovider.collection;

import android.content.UriMatcher;

import vg.l_2;

public abstract class UriMatchers {
    public static final UriMatcher createUriMatcher(String authority, l_2 configurer) {
        return buildUriMatcher(authority, configurer);
    }

    /**
     * The configurer runs against the builder before the matcher is read, so everything it
     * registers is in the returned matcher.
     */
    public static final UriMatcher buildUriMatcher(String authority, l_2 configurer) {
        GpxUriMatcherBuilder builder = new GpxUriMatcherBuilder(authority);
        configurer.invoke(builder);
        return builder.getUriMatcher();
    }
}
