package app.imagekey;

import coil.request.k_2;

import java.io.File;

/** Cache key generator for files. */
public final class FileKeyer implements Keyer {

  public final boolean includeLastModified;

  public FileKeyer(boolean includeLastModified) {
    this.includeLastModified = includeLastModified;
  }

  @Override
  public String key(Object obj, k_2 options) {
    // Any argument other than a File throws ClassCastException.
    return buildKey((File) obj, options);
  }

  public String buildKey(File f, k_2 options) {
    // With the flag set, a file rewritten at the same path gets a new key.
    return includeLastModified ? f.getPath() + ":" + f.lastModified() : f.getPath();
  }
}
