/*
 * Exposes a single accessor that returns a FlowStream source.
 */
package app.collections;

import app.reactive.FlowStream;

public interface SourceProvider {
   FlowStream getSource();
}
