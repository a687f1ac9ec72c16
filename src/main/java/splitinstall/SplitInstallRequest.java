/*
 * Describes a request to install modules and Locales and is built through Builder. build() copies
 * the builder's lists, so later addModule or addLanguage calls do not change a request that is
 * already built.
 */
package splitinstall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplitInstallRequest {
  public final List moduleNames;
  public final List languages;

  public static class Builder {
    public final List moduleNames;
    public final List languages;

    public Builder(RequestBuilderTag tag) {
      this.moduleNames = new ArrayList();
      this.languages = new ArrayList();
    }

    public static List getLanguagesOf(Builder builder) {
      return builder.languages;
    }

    public static List getModuleNamesOf(Builder builder) {
      return builder.moduleNames;
    }

    public Builder addModule(String moduleName) {
      this.moduleNames.add(moduleName);
      return this;
    }

    public Builder addLanguage(Locale locale) {
      this.languages.add(locale);
      return this;
    }

    public SplitInstallRequest build() {
      return new SplitInstallRequest(this, null);
    }
  }

  public static Builder newBuilder() {
    return new Builder(null);
  }

  public List getLanguages() {
    return this.languages;
  }

  public List getModuleNames() {
    return this.moduleNames;
  }

  public SplitInstallRequest(Builder builder, ContactSyncEntry contactSyncEntry) {
    // Copying gives the request its own lists, with duplicates kept and order following the add
    // calls.
    this.moduleNames = new ArrayList(Builder.getModuleNamesOf(builder));
    this.languages = new ArrayList(Builder.getLanguagesOf(builder));
  }

  @Override
  public String toString() {
    // For example, one module "maps" plus Locale.FRENCH prints as
    // SplitInstallRequest{modulesNames=[maps],languages=[fr]}.
    return String.format(
        "SplitInstallRequest{modulesNames=%s,languages=%s}",
        this.moduleNames,
        this.languages
    );
  }
}
