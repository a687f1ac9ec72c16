/*
 * Adapts completion callbacks to a WifiSetupServiceMessage. onComplete wraps this object and the
 * result in a ContactImportResult and runs it on the executor. The cancel, failure and success
 * methods forward directly to the callback's setCanceled, setException and setResult. The static
 * getters expose the listener and callback.
 */
package app.executor;

import java.util.concurrent.Executor;

public final class ExecutorCallback implements ClickActions, DeviceSource, CancelListener, CollectionStore {
   public final CollectionItem listener;
   public final WifiSetupServiceMessage callback;
   public final Executor executor;

   public ExecutorCallback(Executor executor, CollectionItem listener, WifiSetupServiceMessage callback) {
      this.listener = listener;
      this.callback = callback;
      this.executor = executor;
   }

   public static CollectionItem getListener(ExecutorCallback owner) {
      return owner.listener;
   }

   public static WifiSetupServiceMessage getCallback(ExecutorCallback owner) {
      return owner.callback;
   }

   @Override
   public final void onComplete(ContactImportEvent result) {
      // The step runs on the executor's thread, not on the thread that delivered the result.
      ContactImportResult step = new ContactImportResult(this, result);
      this.executor.execute(step);
   }

   @Override
   public final void onCanceled() {
      this.callback.setCanceled();
   }

   @Override
   public final void onFailure(Exception ex) {
      this.callback.setException(ex);
   }

   @Override
   public final void onSuccess(Object value) {
      this.callback.setResult(value);
   }
}
