package splitinstall;

/**
 * Callbacks for a state change, for completion, and for failure with an int code; ModuleLoader
 * reports to them.
 */
public interface SplitInstallStateListener {
  void onCompleted();

  void onFailed(int i);

  void onStateChanged();
}
