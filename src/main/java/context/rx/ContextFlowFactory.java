/*
 * Contract for turning a Context into an untyped RxJava Observable.
 */
package context.rx;

import android.content.Context;

import io.reactivex.Observable;

public interface ContextFlowFactory {
    Observable createForContext(Context context);
}
