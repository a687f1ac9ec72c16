package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.android.play.core.splitinstall.SplitInstallManager;

/**
 * Supplies SplitInstallManager from a Context. It holds only the provider, so every get() reads the
 * Context again and calls the module again.
 */
public final class ContextServiceFactory implements Factory<SplitInstallManager> {
  public final Provider<Context> provider;

  public ContextServiceFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  public static ContextServiceFactory create(Provider<Context> provider) {
    return new ContextServiceFactory(provider);
  }

  /**
   * This is static so callers that already hold a Context can skip the provider. It goes through
   * InReachModule's companion.
   */
  public static SplitInstallManager provideService(Context context) {
    return Preconditions.checkNotNullFromProvides(InReachModule.InReachFactory.createSplitInstallApi(context));
  }

  @Override // javax.inject.Provider
  public SplitInstallManager get() {
    return provideService(this.provider.get());
  }
}
