/*
 * Reads line visibility states and sets them for one line by UUID, or for all lines.
 */
package ui.map.mapsettings.linefilters;

import java.util.List;
import java.util.UUID;

public interface LineFilterCallbacks {
  List<LineVisibility> getLines();

  void setLineVisibility(UUID contextId, boolean visible);

  void setAllLinesVisible(boolean visible);
}
