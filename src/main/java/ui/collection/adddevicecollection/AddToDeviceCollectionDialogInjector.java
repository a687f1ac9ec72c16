/*
 * Single static setter that stores the AddToDeviceCollectionViewModelFactory in the dialog's
 * viewModelFactory field, with no null check.
 */
package ui.collection.adddevicecollection;

public abstract class AddToDeviceCollectionDialogInjector {
    public static void injectPresenter(AddToDeviceCollectionDialog instance, AddToDeviceCollectionViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
