package splitinstall;

/**
 * Collects the SplitInstallModule and builds a SplitComponent from it. build() throws
 * IllegalStateException with the message "splitinstall.SplitInstallModule must be set" if
 * setComponent has not supplied a non-null module.
 */
public final class SplitComponentBuilder {
  public SplitInstallModule component;

  public SplitComponentBuilder(ComponentBuilderTag tag) {
  }

  public final SplitComponentBuilder setComponent(SplitInstallModule splitInstallModule) {
    this.component = splitInstallModule;
    return this;
  }

  public final ApiProvider build() {
    if (component == null) {
      String concat = String.valueOf(SplitInstallModule.class.getCanonicalName()).concat(
          " must be set");
      throw new IllegalStateException(concat);
    }
    return new SplitComponent(this.component, null);
  }
}
