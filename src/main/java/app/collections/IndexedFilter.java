/*
 * Extends ObjectQueue with indexOf, which maps an int mode to an int result.
 */
package app.collections;

public interface IndexedFilter extends ObjectQueue {
   int indexOf(int mode);
}
