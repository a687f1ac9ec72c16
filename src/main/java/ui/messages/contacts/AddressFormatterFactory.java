package ui.messages.contacts;

import android.content.Context;

import kf.e_2;

/**
 * Each get() builds a new AddressFormatter from the Context the provider yields. A value that is
 * not a Context fails at the cast.
 */
public final class AddressFormatterFactory implements e_2 {

    public final jg.a_2 contextProvider;

    public AddressFormatterFactory(jg.a_2 provider) {
        this.contextProvider = provider;
    }

    public static AddressFormatterFactory create(jg.a_2 provider) {
        return new AddressFormatterFactory(provider);
    }

    public static AddressFormatter newFormatter(Context context) {
        return new AddressFormatter(context);
    }

    @Override
    public AddressFormatter get() {
        return newFormatter((Context) this.contextProvider.get());
    }
}
