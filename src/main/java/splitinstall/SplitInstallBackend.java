/*
 * Implements the split-install operations on top of several parts. A CollectionsModel talks to the
 * remote service, a ServerWantItem reports installed modules and languages, a SplitInstallStore
 * keeps modules pending uninstall, and a UriFallbackHandler holds listeners. startInstall decides
 * whether a request can be answered locally or must go to the service; the other operations
 * forward directly. Listener registration synchronizes on the backend instance.
 */
package splitinstall;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.executor.AnalyticsTracker;
import app.executor.ContactImportEvent;
import core.InstallToken;

public final class SplitInstallBackend implements SplitInstallApi {
  public final UriFallbackHandler stateUpdater;
  public final CollectionsModel context;
  public final ServerWantItem available;
  public final SplitInstallStore store;
  public final Handler handler;

  public SplitInstallBackend(
      CollectionsModel context,
      UriFallbackHandler stateUpdater,
      ServerWantItem available,
      SplitInstallStore store
  ) {
    // The handler targets the main looper, so the runnable posted by startInstall runs on the main
    // thread.
    this.handler = new Handler(Looper.getMainLooper());
    this.context = context;
    this.stateUpdater = stateUpdater;
    this.available = available;
    this.store = store;
  }

  public static UriFallbackHandler stateUpdaterOf(SplitInstallBackend backend) {
    return backend.stateUpdater;
  }

  public static List languageTagsOf(List languages) {
    return toLanguageTags(languages);
  }

  /**
   * Converts Locales to language tags in list order; for example, Locale("fr", "CA") becomes
   * "fr-CA". An empty list gives an empty list.
   */
  public static List toLanguageTags(List languages) {
    List languageTags = new ArrayList(languages.size());
    for (Locale locale : (List<Locale>) languages) {
      languageTags.add(locale.toLanguageTag());
    }
    return languageTags;
  }

  @Override
  public final ContactImportEvent startInstall(SplitInstallRequest request) {
    // The token starts at stage 1 here; StartInstallTask sets stage 2 before its service call.
    InstallToken token = new InstallToken();
    token.setStage(1);
    request.getLanguages().isEmpty();
    if (!request.getLanguages()
          .isEmpty()) {
      // Only the language part of each Locale is compared, so requesting fr-CA while "fr" is
      // available passes. A null set skips the language check entirely.
      Set<String> availableLanguages = available.getLanguages();
      if (availableLanguages != null) {
        Set<String> languages = new HashSet<>();
        for (Locale locale : (List<Locale>) request.getLanguages()) {
          languages.add(locale.getLanguage());
        }
        // Any missing language forces a remote install, and the requested modules are first
        // removed from the pending-uninstall set.
        if (!availableLanguages.containsAll(languages)) {
          store.removeInstalledModules(request.getModuleNames());
          return this.context.startInstall(
                  request.getModuleNames(),
                  toLanguageTags(request.getLanguages()),
                  token
          );
        }

      }
    }

    // The local shortcut needs every requested module installed and none of them pending
    // uninstall. For example, modules [a] with installed {a, b} and pending {} posts
    // NumberedLineName and returns a result of 0. With pending {a}, the request falls through to
    // the remote install.
    if (available.getModules()
          .containsAll(request.getModuleNames()) && Collections.disjoint(request.getModuleNames(), store.getModulesToUninstall())) {
      this.handler.post(new NumberedLineName(this, request));
      return AnalyticsTracker.forResult(0);
    }
    // Reached whenever the local shortcut does not apply; the requested modules are cleared from
    // the pending set before the service is asked.
    store.removeInstalledModules(request.getModuleNames());
    return this.context.startInstall(
            request.getModuleNames(),
            toLanguageTags(request.getLanguages()),
            token
    );
  }

  @Override
  public final ContactImportEvent getSessionStates() {
    return this.context.getSessionStates();
  }

  @Override
  public final ContactImportEvent deferredUninstall(List moduleNames) {
    return context.deferredUninstall(moduleNames);
  }

  @Override
  public final Set getInstalledModules() {
    return available.getModules();
  }

  @Override
  public final synchronized void registerListener(SplitInstallListener splitInstallListener) {
    stateUpdater.registerListener(splitInstallListener);
  }

  @Override
  public final synchronized void unregisterListener(SplitInstallListener splitInstallListener) {
    stateUpdater.unregisterListener(splitInstallListener);
  }
}
