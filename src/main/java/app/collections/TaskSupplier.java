package app.collections;

import app.reactive.Observable2;

/**
 * Supplies the Observable2 to run. Implementers provide only this accessor.
 */
public interface TaskSupplier {
   Observable2 getTask();
}
