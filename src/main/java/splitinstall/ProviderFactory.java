package splitinstall;

/**
 * Creates a ModuleLoader for callers that need one on demand.
 */
public interface ProviderFactory {
    ModuleLoader create();
}
