/*
 * Injects a ContactImportViewModel.ContactImportViewModelFactory into a ContactImportFragment by
 * assigning its viewModelFactory field directly.
 */
package ui.messages.contacts;

public abstract class ContactImportFragmentInjector {

    public static void setViewModel(ContactImportFragment contactImportFragment, ContactImportViewModel.ContactImportViewModelFactory contactImportViewModelFactory) {
        contactImportFragment.viewModelFactory = contactImportViewModelFactory;
    }
}
