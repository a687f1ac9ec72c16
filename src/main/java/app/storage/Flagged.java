/*
 * Zero-argument Kotlin function that also reports a boolean flag.
 */
package app.storage;

import kotlin.jvm.functions.Function0;

public interface Flagged extends Function0 {
   boolean isFlagged();
}
