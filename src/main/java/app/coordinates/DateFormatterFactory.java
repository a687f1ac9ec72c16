/*
 * Dagger factory that builds a DateFormatter from a Context: get() pulls a Context from the
 * provider and hands it to newInstance, so every call yields a new formatter.
 */
package app.coordinates;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ui.stringformat.DateFormatter;

public final class DateFormatterFactory implements Factory<DateFormatter> {
    public final Provider<Context> contextProvider;

    public DateFormatterFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DateFormatter get() {
        // The provider is queried on each call, not once when the factory is constructed.
        return newInstance(contextProvider.get());
    }

    public static DateFormatterFactory create(Provider<Context> contextProvider) {
        return new DateFormatterFactory(contextProvider);
    }

    public static DateFormatter newInstance(Context context) {
        return new DateFormatter(context);
    }
}
