package app.storage;

import kotlin.jvm.functions.Function1;

/**
 * A marker over Function1 that only gives the type a distinct name.
 */
public interface Mapper extends Function1 {
}
