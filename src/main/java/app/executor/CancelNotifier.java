/*
 * Runnable that DeferredCallback posts to its executor on cancellation; it reads the owner's
 * listener under the owner's lock and calls onCanceled only when a listener is set.
 */
package app.executor;

public final class CancelNotifier implements Runnable {
   public final DeferredCallback owner;

   public CancelNotifier(DeferredCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      synchronized (DeferredCallback.getLock(this.owner)) {
         DeferredCallback receiver = this.owner;
         if (DeferredCallback.getListener(receiver) != null) {
            DeferredCallback.getListener(receiver).onCanceled();
         }
      }
   }
}
