/*
 * Completion callback that reacts only to canceled results, passing the cancellation to its
 * CancelListener on the given executor through a CancelNotifier. The lock guards reads of the
 * listener, and the static accessors expose the lock and listener for CancelNotifier.
 */
package app.executor;

import java.util.concurrent.Executor;

public final class DeferredCallback implements CollectionStore {
   public final Object lock;
   public CancelListener listener;
   public final Executor executor;

   public DeferredCallback(Executor executor, CancelListener listener) {
      this.executor = executor;
      this.listener = listener;
      this.lock = new Object();
   }

   public static CancelListener getListener(DeferredCallback owner) {
      return owner.listener;
   }

   public static Object getLock(DeferredCallback owner) {
      return owner.lock;
   }

   @Override
   public final void onComplete(ContactImportEvent result) {
      if (result.isCanceled()) {
         // The lock is released before posting, so the listener runs on the executor's thread and
         // not under this lock; CancelNotifier checks for null again when it runs.
         synchronized (this.lock) {
            if (this.listener == null) {
               return;
            }
         }

         this.executor.execute(new CancelNotifier(this));
      }
   }
}
