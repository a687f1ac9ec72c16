package ui.map;

import factory.Factory2;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps a RxSharedPreferences in new ChinaMapModePreferences on each get().
 */
public final class ChinaMapModeDependencyFactory implements Factory2 {
    public final inject.Provider sourceProvider;

    public ChinaMapModeDependencyFactory(inject.Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChinaMapModeDependencyFactory create(inject.Provider sourceProvider) {
        return new ChinaMapModeDependencyFactory(sourceProvider);
    }

    @Override
    public ChinaMapModePreferences get() {
        // sourceProvider must yield a RxSharedPreferences, and it is resolved again on every call.
        return ChinaMapModeDependencyFactory.newInstance(((RxSharedPreferences)this.sourceProvider.get()));
    }

    public static ChinaMapModePreferences newInstance(RxSharedPreferences source) {
        return new ChinaMapModePreferences(source);
    }
}
