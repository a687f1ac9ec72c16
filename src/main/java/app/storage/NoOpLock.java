/*
 * Lock whose lock and unlock do nothing, exposed through the NO_LOCK instance created in the
 * static initializer.
 */
package app.storage;

public final class NoOpLock implements kotlin.reflect.jvm.internal.impl.storage.SimpleLock {
   public static final NoOpLock NO_LOCK;

   @Override
   public void lock() {
   }

   @Override
   public void unlock() {
   }

   static {
      NO_LOCK = new NoOpLock();
   }
}
