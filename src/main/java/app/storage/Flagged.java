package app.storage;

import app.function.Fn0;

/**
 * A zero-argument function that also reports a boolean flag.
 */
public interface Flagged extends Fn0 {
   boolean isFlagged();
}
