/*
 * Builds a table from each ActionBarSaveType ordinal to a small switch index: Back gets 1,
 * CancelConfirm gets 2, and any other constant stays at the array default of 0.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer;

import com.garmin.androiddynamicsettings.app.constants.ActionBarSaveType;

/**
 * Maps {@link ActionBarSaveType} values to switch indices.
 */
public abstract class ActionBarSaveTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ActionBarSaveType.values().length];

    static {
        $EnumSwitchMapping$0[ActionBarSaveType.Back.ordinal()] = 1;
        $EnumSwitchMapping$0[ActionBarSaveType.CancelConfirm.ordinal()] = 2;
    }
}
