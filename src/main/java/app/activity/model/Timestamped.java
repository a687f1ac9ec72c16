package app.activity.model;

import java.util.Date;

/**
 * Items that carry a Date timestamp and a derived flag.
 */
public interface Timestamped {
    Date getTimeStamp();

    boolean getDerived();
}
