package com.garmin.mapengine;

import com.garmin.explore.assets.LineColor;

import java.util.List;

public interface MapStyleProvider {

  /**
   * Takes and returns raw Lists, so element types are not checked at compile time.
   */
  List applyStyles(List list, MapLineInfo.LineStyle lineStyle);

  MapLineInfo.LineStyle getColoredStyle(LineColor lineColor);

  MapLineInfo.LineStyle getDashedStyle();

  MapLineInfo.LineStyle getDefaultStyle();

  MapLineInfo.LineStyle getHighlightStyle();

  MapLineInfo.LineStyle getOutlineStyle();

  MapLineInfo.LineStyle getStyleForColorAndState(LineColor lineColor, boolean z);

}
