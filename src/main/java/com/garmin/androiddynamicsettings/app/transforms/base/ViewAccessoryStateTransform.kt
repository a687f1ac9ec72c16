package com.garmin.androiddynamicsettings.app.transforms.base

import android.content.Context
import app.transforms.SettingsTransform

/**
 * The transform of a single-label row with an accessory (preferred activity tracker, find my
 * device, alert volume, hand alignment). The host's tunnel hands it out as a [SettingsTransform].
 */
abstract class ViewAccessoryStateTransform(context: Context) : SettingsTransform(context)
