package datastore;

import android.content.Context;

public final class AlphaDataStoreFactory implements kf.e_2 {
  public final jg.a_2 contextProvider;

  public AlphaDataStoreFactory(jg.a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static AlphaDataStoreFactory create(jg.a_2 contextProvider) {
    return new AlphaDataStoreFactory(contextProvider);
  }

  /**
   * Despite its name, the parameter is the Context itself, not a provider.
   */
  public static AlphaDataStore provideAlphaDataStore(Context contextProvider) {
    return new AlphaDataStore(contextProvider);
  }

  /**
   * Creates a new AlphaDataStore on every call. Nothing is cached in this factory.
   */
  @Override
  public AlphaDataStore get() {
    return provideAlphaDataStore((Context) contextProvider.get());
  }
}
