/*
 * Returns the relay held by an ActionViewModel scoped to the host activity, so every fragment of
 * that activity gets the same instance.
 */
package ui.details.editcoordinates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

fun Fragment.coordinatesViewModel() =
    ViewModelProvider(requireActivity())[EditCoordinatesFragment.ActionViewModel::class.java].relay
