/*
 * Runs each submitted runnable on the thread of the given Looper by posting it to a Handler bound
 * to that looper.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import android.os.Handler;

public class HandlerExecutor implements Executor {

  public final Handler handler;

  public HandlerExecutor(Looper looper) {
    this.handler = new Handler(looper);
  }

  @Override
  public final void execute(Runnable runnable) {
    handler.post(runnable);
  }
}
