/*
 * Narrows ObjectQueue so that getValue declares no checked Throwable.
 */
package app.collections;

public interface ValueTask extends ObjectQueue {
   @Override
   Object getValue();
}
