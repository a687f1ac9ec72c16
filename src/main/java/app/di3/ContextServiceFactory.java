package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import splitinstall.SplitInstallApi;

/**
 * Supplies SplitInstallApi from a Context. It holds only the provider, so every get() reads the
 * Context again and calls the module again.
 */
public final class ContextServiceFactory implements Factory<SplitInstallApi> {
  public final Provider<Context> provider;

  public ContextServiceFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  public static ContextServiceFactory create(Provider<Context> provider) {
    return new ContextServiceFactory(provider);
  }

  /**
   * This is static so callers that already hold a Context can skip the provider. It goes through
   * the InReachModule singleton instance.
   */
  public static SplitInstallApi provideService(Context context) {
    return (SplitInstallApi) Preconditions.f(InReachModule.INSTANCE.provideSplitInstallApi(context));
  }

  @Override // javax.inject.Provider
  public SplitInstallApi get() {
    return provideService((Context) this.provider.get());
  }
}
