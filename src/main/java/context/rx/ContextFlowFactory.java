package context.rx;

import android.content.Context;

import sf.t_2;

public interface ContextFlowFactory {
    /**
     * The Context is passed on each call, so implementations need not hold one.
     */
    t_2 createForContext(Context context);
}
