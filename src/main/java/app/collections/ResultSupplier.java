/*
 * Exposes a single accessor that returns an ElevationFormatter result.
 */
package app.collections;

import app.reactive.ElevationFormatter;

public interface ResultSupplier {
   ElevationFormatter getResult();
}
