package app.storage;

import app.function.Fn1;

/**
 * A one-argument function that also has a boolean check on a value.
 */
public interface Checkable extends Fn1 {
   boolean check(Object value);
}
