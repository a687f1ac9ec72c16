/*
 * Holds a singleton INSTANCE and a static emptySet that returns Kotlin's read-only empty set.
 */
package app.di3;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class EmptySetModule {
    public static final EmptySetModule INSTANCE = new EmptySetModule();

    public static final Set emptySet() {
        return SetsKt.emptySet();
    }
}
