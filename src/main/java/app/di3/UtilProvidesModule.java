package app.di3;

import android.content.Context;
import util.ActivityTransitionCallback;

/**
 * Abstract and never instantiated; callers use the static provideUtil with a Context.
 */
public abstract class UtilProvidesModule implements internal.Factory2<ActivityTransitionCallback> {

    public static ActivityTransitionCallback provideUtil(Context context) {
        return (ActivityTransitionCallback) internal.Preconditions.checkNotNull(ActivityCallbacksModule.createActivityCallbacks(context));
    }
}
