package splitinstall;

/**
 * Supplies a SplitInstallApi; SplitComponent implements it by returning its delegate.
 */
public interface ApiProvider {

  SplitInstallApi getApi();
}
