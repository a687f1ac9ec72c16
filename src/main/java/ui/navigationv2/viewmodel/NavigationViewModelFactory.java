/*
 * Supplies NavigationViewModel objects to Dagger. create always returns the one shared factory
 * held by InstanceHolder, while get and newInstance build a fresh, empty view model on every call.
 */
package ui.navigationv2.viewmodel;

public final class NavigationViewModelFactory implements dagger.internal.Factory<NavigationViewModel> {
  @Override
  public NavigationViewModel get() {
    return newInstance();
  }

  public static NavigationViewModelFactory create() {
    return InstanceHolder.getInstance();
  }

  public static NavigationViewModel newInstance() {
    return new NavigationViewModel();
  }

  public abstract static class InstanceHolder {
    public static final NavigationViewModelFactory INSTANCE = new NavigationViewModelFactory();

    public static NavigationViewModelFactory getInstance() {
      return INSTANCE;
    }
  }
}
