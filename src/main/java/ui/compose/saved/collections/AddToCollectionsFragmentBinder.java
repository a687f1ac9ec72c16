/*
 * Stores the given AddToCollectionViewModelFactory in the fragment's viewModelFactory field, with
 * no null check.
 */
package ui.compose.saved.collections;

public abstract class AddToCollectionsFragmentBinder {
    public static void setCollectionItem(AddToCollectionsFragment injectedField, AddToCollectionViewModelFactory injectedValue) {
        injectedField.viewModelFactory = injectedValue;
    }
}
