/*
 * Declares membership, emptiness and clear operations, plus a getValue that may throw any
 * Throwable.
 */
package app.collections;

public interface ObjectQueue {
   boolean contains(Object value);

   Object getValue() throws Throwable;

   boolean isEmpty();

   void clear();
}
