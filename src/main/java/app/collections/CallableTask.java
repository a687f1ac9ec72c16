/*
 * Narrows Callable so that call returns Object and declares no checked exception.
 */
package app.collections;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable {
   @Override
   Object call();
}
