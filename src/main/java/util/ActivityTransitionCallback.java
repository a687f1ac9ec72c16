/*
 * Contract for an activity's enter and exit transitions, each given a Function0 named onFinished.
 */
package util;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public interface ActivityTransitionCallback {
    void enter(ComponentActivity activity, Function0 onFinished);

    void exit(ComponentActivity activity, Function0 onFinished);
}
