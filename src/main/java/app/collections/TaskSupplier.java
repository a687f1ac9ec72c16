package app.collections;

import io.reactivex.Observable;

/**
 * Supplies the Observable to run. Implementers provide only this accessor.
 */
public interface TaskSupplier {
   Observable getTask();
}
