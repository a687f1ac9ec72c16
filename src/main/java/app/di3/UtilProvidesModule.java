/*
 * Static provider of an ActivityTransitionCallback that ActivityCallbacksModule builds from a
 * Context; checkNotNull rejects a null result.
 */
package app.di3;

import android.content.Context;
import util.ActivityTransitionCallback;

public abstract class UtilProvidesModule implements dagger.internal.Factory<ActivityTransitionCallback> {

    public static ActivityTransitionCallback provideUtil(Context context) {
        return dagger.internal.Preconditions.checkNotNull(ActivityCallbacksModule.createActivityCallbacks(context));
    }
}
