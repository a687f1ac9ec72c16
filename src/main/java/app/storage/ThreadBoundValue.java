/*
 * Holds a value together with the thread that constructed it; getValue returns the value only on
 * that thread and throws IllegalStateException on any other.
 */
package app.storage;

public class ThreadBoundValue {
   public final Object value;
   public final Thread ownerThread;

   public ThreadBoundValue(Object value) {
      this.value = value;
      this.ownerThread = Thread.currentThread();
   }

   public Object getValue() {
      if (!this.isOwnerThread()) {
         throw new IllegalStateException("No value in this thread (hasValue should be checked before)");
      } else {
         return this.value;
      }
   }

   public boolean isOwnerThread() {
      return this.ownerThread == Thread.currentThread();
   }
}
