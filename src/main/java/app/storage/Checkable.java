/*
 * One-argument Kotlin function that also offers a boolean check on a value.
 */
package app.storage;

import kotlin.jvm.functions.Function1;

public interface Checkable extends Function1 {
   boolean check(Object value);
}
