/*
 * Dagger factory for CoordinateFormatter, which needs a Context, a UtmConverter and a
 * DatumConverter. get() draws one value from each provider and passes them to newInstance, which
 * calls the constructor directly. The static create and the public constructor are two equivalent
 * ways to obtain the factory, and no formatter instance is kept between calls.
 */
package app.coordinates;

import android.content.Context;

import dagger.internal.Factory;

import geomath.DatumConverter;
import geomath.UtmConverter;

import javax.inject.Provider;

public final class GeoContextFactory implements Factory<CoordinateFormatter> {
    public final Provider<Context> contextProvider;

    public final Provider<UtmConverter> mathProvider;

    public final Provider<DatumConverter> helperProvider;

    public GeoContextFactory(Provider<Context> contextProvider,
                             Provider<UtmConverter> mathProvider,
                             Provider<DatumConverter> helperProvider) {
        this.contextProvider = contextProvider;
        this.mathProvider = mathProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public CoordinateFormatter get() {
        // The arguments go in the order of the CoordinateFormatter constructor: context, then the
        // UTM converter, then the datum converter.
        return newInstance(contextProvider.get(), mathProvider.get(), helperProvider.get());
    }

    public static GeoContextFactory create(Provider<Context> contextProvider,
                                           Provider<UtmConverter> mathProvider,
                                           Provider<DatumConverter> helperProvider) {
        return new GeoContextFactory(contextProvider, mathProvider, helperProvider);
    }

    public static CoordinateFormatter newInstance(Context context, UtmConverter math,
                                                  DatumConverter helper) {
        return new CoordinateFormatter(context, math, helper);
    }
}
