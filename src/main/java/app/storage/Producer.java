package app.storage;

import kotlin.jvm.functions.Function0;

/**
 * A marker over Function0 with no added members.
 */
public interface Producer extends Function0 {
}
