/*
 * Supplies ChinaMapModePreferences to dagger: create stores a provider of RxSharedPreferences, get
 * draws a source from it, and the static newInstance builds the preferences so callers without a
 * factory share the same path.
 */
package ui.map;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

/**
 * Wraps a RxSharedPreferences in new ChinaMapModePreferences on each get().
 */
public final class ChinaMapModeDependencyFactory implements dagger.internal.Factory<ChinaMapModePreferences> {
    /**
     * Kept as given; whether get sees a fresh or shared source depends on this provider.
     */
    public final javax.inject.Provider<RxSharedPreferences> sourceProvider;

    public ChinaMapModeDependencyFactory(javax.inject.Provider<RxSharedPreferences> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static ChinaMapModeDependencyFactory create(javax.inject.Provider<RxSharedPreferences> sourceProvider) {
        return new ChinaMapModeDependencyFactory(sourceProvider);
    }

    @Override
    public ChinaMapModePreferences get() {
        // sourceProvider is resolved again on every call.
        return ChinaMapModeDependencyFactory.newInstance(this.sourceProvider.get());
    }

    public static ChinaMapModePreferences newInstance(RxSharedPreferences source) {
        return new ChinaMapModePreferences(source);
    }
}
