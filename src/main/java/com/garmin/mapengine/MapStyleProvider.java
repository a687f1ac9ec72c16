/*
 * Supplies MapLineInfo.Style values: fixed styles, styles chosen by LineColor with or without a
 * boolean state, and applyStyles over a list.
 */
package com.garmin.mapengine;

import com.garmin.explore.assets.LineColor;

import java.util.List;

public interface MapStyleProvider {

  List applyStyles(List list, MapLineInfo.Style lineStyle);

  MapLineInfo.Style getColoredStyle(LineColor lineColor);

  MapLineInfo.Style getDashedStyle();

  MapLineInfo.Style getDefaultStyle();

  MapLineInfo.Style getHighlightStyle();

  MapLineInfo.Style getOutlineStyle();

  MapLineInfo.Style getStyleForColorAndState(LineColor lineColor, boolean z);

}
