/*
 * Supplies Coil with a cache key for a File. The key is the file's path, optionally followed by a
 * colon and its last-modified time, so a changed file gets a fresh key.
 */
package app.imagekey;

import coil.key.Keyer;
import coil.request.Options;

import java.io.File;

/** Cache key generator for files. */
public final class FileKeyer implements Keyer {

  public final boolean includeLastModified;

  public FileKeyer(boolean includeLastModified) {
    this.includeLastModified = includeLastModified;
  }

  @Override
  public String key(Object obj, Options options) {
    return buildKey((File) obj, options);
  }

  public String buildKey(File f, Options options) {
    return includeLastModified ? f.getPath() + ":" + f.lastModified() : f.getPath();
  }
}
