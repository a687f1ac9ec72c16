/*
 * Clock that returns a new Date holding the current time per call.
 */
package util;

import java.util.Date;

public final class SystemClock implements Clock {
    @Override
    public Date now() {
        return new Date();
    }
}
