/*
 * Stores the given CollectionViewModelFactory in the fragment's viewModelFactory field, with no
 * null check.
 */
package ui.compose.saved.collections;

public abstract class CollectionsFragmentBinder {
    public static void setCollections(CollectionsFragment injectedField, CollectionViewModelFactory injectedValue) {
        injectedField.viewModelFactory = injectedValue;
    }
}
