package splitinstall;

import java.util.Set;

/**
 * Supplies a set of languages; SplitInstallRegistry holds one process-wide instance.
 */
public interface InstalledLanguagesProvider {

  Set getLanguages();
}
