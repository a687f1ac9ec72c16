/*
 * Builds an AddressFormatter from a Context taken from an untyped provider, or directly through
 * newFormatter.
 */
package ui.messages.contacts;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AddressFormatterFactory implements Factory<AddressFormatter> {

    public final Provider contextProvider;

    public AddressFormatterFactory(Provider provider) {
        this.contextProvider = provider;
    }

    public static AddressFormatterFactory create(Provider provider) {
        return new AddressFormatterFactory(provider);
    }

    public static AddressFormatter newFormatter(Context context) {
        return new AddressFormatter(context);
    }

    @Override
    public AddressFormatter get() {
        // Casts the raw provider result, so a binding that is not a Context fails here; a new
        // formatter is made on each call.
        return newFormatter((Context) this.contextProvider.get());
    }
}
