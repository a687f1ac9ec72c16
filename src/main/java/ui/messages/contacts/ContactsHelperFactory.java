/*
 * Builds a ContactsRepository from an AddressFormatter, a ContentResolver and Resources, each
 * resolved from an untyped provider in get() or passed directly to newContactsHelper.
 */
package ui.messages.contacts;

import android.content.ContentResolver;
import android.content.res.Resources;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactsHelperFactory implements Factory<ContactsRepository> {

    public final Provider addressFormatterProvider;
    public final Provider contentResolverProvider;
    public final Provider resourcesProvider;

    /**
     * Order matters: the first provider must yield an AddressFormatter, the second a
     * ContentResolver and the third Resources, or get() fails on its cast.
     */
    public ContactsHelperFactory(Provider provider, Provider provider2, Provider provider3) {
        this.addressFormatterProvider = provider;
        this.contentResolverProvider = provider2;
        this.resourcesProvider = provider3;
    }

    public static ContactsHelperFactory create(Provider provider, Provider provider2, Provider provider3) {
        return new ContactsHelperFactory(provider, provider2, provider3);
    }

    public static ContactsRepository newContactsHelper(AddressFormatter addressFormatter, ContentResolver contentResolver, Resources resources) {
        return new ContactsRepository(addressFormatter, contentResolver, resources);
    }

    @Override
    public ContactsRepository get() {
        // Resolves all three providers on every call and returns a new repository each time.
        return newContactsHelper((AddressFormatter) this.addressFormatterProvider.get(), (ContentResolver) this.contentResolverProvider.get(), (Resources) this.resourcesProvider.get());
    }
}
