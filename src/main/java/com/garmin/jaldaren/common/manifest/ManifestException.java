/*
 * Bare checked exception: callers must catch or declare it; it holds no state.
 */
package com.garmin.jaldaren.common.manifest;

public class ManifestException extends Exception {
    private static final long serialVersionUID = -4092801697115604587L;
}
