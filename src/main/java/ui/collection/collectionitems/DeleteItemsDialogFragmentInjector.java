/*
 * Single static setter that stores the CollectionItemsViewModelFactory, passed as deleteHandler,
 * in the dialog's component field.
 */
package ui.collection.collectionitems;

public abstract class DeleteItemsDialogFragmentInjector {
    public static void injectDeleteHandler(DeleteItemsDialogFragment instance, CollectionItemsViewModelFactory deleteHandler) {
        instance.component = deleteHandler;
    }
}
