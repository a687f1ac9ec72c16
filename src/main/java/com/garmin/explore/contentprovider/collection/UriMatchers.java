/*
 * Builds a UriMatcher by handing a fresh GpxUriMatcherBuilder for the authority to a Kotlin
 * lambda, which registers its routes, and then calling build.
 */
package com.garmin.explore.contentprovider.collection;

import android.content.UriMatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class UriMatchers {
    /**
     * Gives the same result as buildUriMatcher, to which it only delegates.
     */
    public static final UriMatcher createUriMatcher(String authority, Function1<? super GpxUriMatcherBuilder, Unit> configurer) {
        return buildUriMatcher(authority, configurer);
    }

    public static final UriMatcher buildUriMatcher(String authority, Function1<? super GpxUriMatcherBuilder, Unit> configurer) {
        GpxUriMatcherBuilder builder = new GpxUriMatcherBuilder(authority);
        configurer.invoke(builder);
        return builder.build();
    }
}
