package ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

/** Shows the view, or removes it from the layout (GONE). */
fun View.setVisible(visible: Boolean) = setVisibleOrElse(visible, View.GONE)

/** The NavController of the navigation host that holds this fragment. */
fun Fragment.safeNavController(): NavController = findNavController()
