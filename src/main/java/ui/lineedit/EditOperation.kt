/*
 * Sealed Parcelable base whose subclasses include DeletePoint and EditPoint.
 */
package ui.lineedit

import android.os.Parcelable

sealed class EditOperation : Parcelable
