/*
 * Supplies the current time as a Date behind an interface.
 */
package util;

import java.util.Date;

public interface Clock {
    Date now();
}
