/*
 * Marker type for a registered device record that has to be parcelable.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcelable

interface IRegisteredDeviceDto : Parcelable
