/*
 * Dagger factory for an empty Set that delegates to EmptySetModule.emptySet. create() always
 * returns the one instance held by the nested SetHolder, since the factory keeps no state.
 */
package app.di3;

import java.util.Set;

public final class SetProvider implements dagger.internal.Factory<Set> {

    public static SetProvider create() {
        return SetProvider.SetHolder.create();
    }

    public static Set provideSet() {
        return dagger.internal.Preconditions.checkNotNull(app.di3.EmptySetModule.emptySet());
    }

    @Override
    public Set get() {
        return provideSet();
    }

    public abstract static class SetHolder {
        public static final SetProvider instance = new SetProvider();

        public static SetProvider create() {
            return instance;
        }
    }
}
