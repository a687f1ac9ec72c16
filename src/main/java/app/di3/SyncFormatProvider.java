/*
 * Dagger factory for SupportedMapPackages, built by MapModule.createSupportedMapPackages with no
 * inputs. create() hands out the single instance held in SyncFormatHolder, while each get() calls
 * the module again rather than caching its result.
 */
package app.di3;

import app.mappackage.SupportedMapPackages;

public final class SyncFormatProvider implements dagger.internal.Factory<SupportedMapPackages> {

  public static SyncFormatProvider create() {
    return SyncFormatHolder.create();
  }

  public static SupportedMapPackages provideSyncFormat() {
    return dagger.internal.Preconditions.checkNotNull(MapModule.createSupportedMapPackages());
  }

  @Override
  public SupportedMapPackages get() {
    return provideSyncFormat();
  }

  public abstract static class SyncFormatHolder {
    public static final SyncFormatProvider instance = new SyncFormatProvider();

    public static SyncFormatProvider create() {
      return instance;
    }
  }
}
