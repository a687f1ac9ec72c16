package app.storage;

import app.function.Fn1;

/**
 * A marker over Fn1 that only gives the type a distinct name.
 */
public interface Mapper extends Fn1 {
}
