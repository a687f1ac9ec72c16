/*
 * Abstract base that only passes its Context to IconMenuItem's constructor.
 */
package app.di2;

import android.content.Context;

public abstract class BaseProviderModule extends IconMenuItem {
    protected BaseProviderModule(Context context) {
        super(context);
    }
}
