/*
 * Wraps a NavController so that navigation calls do not throw to the caller. An
 * IllegalArgumentException is swallowed silently, any other Throwable is logged through Logger2,
 * and the method then returns null, false or nothing. The optional activity is used only to hide
 * the soft keyboard before some transitions and to deliver results when it is a ResultHandler. A
 * null activity skips keyboard hiding and makes setResultAndPop fall back to a plain pop.
 */
package ui

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

import logging.Logger2

import fragmentresult.ResultHandler

class NavigationHelper(private val navController: NavController, private val activity: Activity?) {

    /**
     * A null result can mean either that there is no entry or that the lookup failed. Callers
     * cannot tell these two cases apart.
     */
    fun getCurrentBackStackEntry(): NavBackStackEntry? {
        return try {
            navController.currentBackStackEntry
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
            null
        }
    }

    fun getCurrentDestination(): NavDestination? {
        return try {
            navController.currentDestination
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
            null
        }
    }

    /**
     * Returns null when there is no activity or the input method service is not available.
     */
    private fun findInputMethodManager(): InputMethodManager? {
        return activity?.let {
            ContextCompat.getSystemService(it, InputMethodManager::class.java)
        }
    }

    /**
     * The navigation controller reports an unknown or unreachable id with
     * IllegalArgumentException, which is dropped here, so callers get no sign that navigation did
     * not happen.
     */
    fun navigateById(id: Int) {
        try {
            navController.navigate(id)
        } catch (e: IllegalArgumentException) {
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }

    fun navigateByIdWithArgs(id: Int, args: Bundle?) {
        try {
            navController.navigate(id, args)
        } catch (e: IllegalArgumentException) {
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }

    fun navigateToDirections(directions: NavDirections) {
        try {
            navController.navigate(directions)
        } catch (e: IllegalArgumentException) {
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }

    /**
     * Only the action id is taken from directions. The directions' own arguments are replaced by
     * args, so a null args means the destination receives no arguments.
     */
    fun navigateToDirectionsWithArgs(directions: NavDirections, args: Bundle?) {
        try {
            navController.navigate(directions.actionId, args)
        } catch (e: IllegalArgumentException) {
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }

    /**
     * A null navOptions navigates with the options already defined on the action.
     */
    fun navigateToDirectionsWithOptions(directions: NavDirections, navOptions: NavOptions?) {
        try {
            navController.navigate(directions, navOptions)
        } catch (e: IllegalArgumentException) {
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }

    /**
     * Keyboard hiding runs first, in its own try block, so a failure there is logged and
     * navigation still goes ahead. Nothing is hidden when no view has focus or the input method
     * manager is null.
     */
    fun navigateToDirectionsHidingKeyboard(directions: NavDirections, hideKeyboard: Boolean) {
        if (hideKeyboard) {
            try {
                activity?.currentFocus?.let { view ->
                    val imm = findInputMethodManager()
                    imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (e: Throwable) {
                Logger2.logThrowable(e)
            }
        }

        try {
            navController.navigate(directions)
        } catch (e: IllegalArgumentException) {
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
        }
    }

    /**
     * False covers both the case of no destination to go up to and a caught error.
     */
    fun navigateUp(): Boolean {
        return try {
            navController.navigateUp()
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
            false
        }
    }

    fun popBackStack(): Boolean {
        return try {
            navController.popBackStack()
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
            false
        }
    }

    fun setResultAndPop(result: Bundle): Boolean {
        return try {
            // A ResultHandler activity delivers the result and pops; its return value is passed
            // back. Otherwise the back stack is popped and the result bundle is not used.
            when (val currentActivity = activity) {
                is ResultHandler -> currentActivity.sendResult(result)
                else -> navController.popBackStack()
            }
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
            false
        }
    }

    /**
     * Follows the same order as navigateToDirectionsHidingKeyboard: hide the keyboard first, then
     * pop. It returns popBackStack's result, or false on error.
     */
    fun popBackStackHidingKeyboard(hideKeyboard: Boolean): Boolean {
        if (hideKeyboard) {
            try {
                activity?.currentFocus?.let { view ->
                    val imm = findInputMethodManager()
                    imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            } catch (e: Throwable) {
                Logger2.logThrowable(e)
            }
        }

        return try {
            navController.popBackStack()
        } catch (e: IllegalArgumentException) {
            false
        } catch (e: Throwable) {
            Logger2.logThrowable(e)
            false
        }
    }
}
