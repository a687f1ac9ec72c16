package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hf.InjectingApplication;

/**
 * Base of the app's manifest receivers: each broadcast gets a new instance, injected from the
 * application's component when it arrives. Subclasses call super.onReceive first.
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    InjectingApplication.inject(this, context);
  }
}
