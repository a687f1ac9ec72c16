/*
 * Injects a CollectionWriteDao into a RenameCollectionDialogFragment by assigning it directly to
 * that fragment's collectionRepository field.
 */
package ui.collection.library;

import app.library.entity.CollectionWriteDao;

public abstract class CollectionViewModelMembersInjector {
    public static void injectPreferences(RenameCollectionDialogFragment instance, CollectionWriteDao collectionRepository) {
        instance.collectionRepository = collectionRepository;
    }
}
