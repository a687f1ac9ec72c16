package librarydata;

import sf.t_2;

/**
 * Exposes a single storage accessor.
 */
public interface LibraryStorageProvider {
   t_2 storage();
}
