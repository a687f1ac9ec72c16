package ui.map.mapsettings.linefilters;

import java.util.List;
import java.util.UUID;

public interface LineFilterCallbacks {
  /**
   * The list is raw, so callers must know its element type.
   */
  List getLines();

  void setLineVisibility(UUID contextId, boolean visible);

  void setAllLinesVisible(boolean visible);
}
