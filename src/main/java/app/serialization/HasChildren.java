/*
 * Implemented by container values to expose their nested values as one flat list.
 */
package app.serialization;

import java.util.List;

public interface HasChildren {

    List getChildren();

}
