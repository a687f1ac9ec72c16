/*
 * Supplies a cache directory, error logging with message arguments, and a clear operation.
 */
package librarydata;

import java.io.File;

public interface LibraryEnvironment {
   File getCacheDir();

   void logError(Throwable throwable, String message, Object... args);

   void clear();
}
