package app.storage;

import app.function.Fn0;

/**
 * A marker over Fn0 with no added members.
 */
public interface Producer extends Fn0 {
}
