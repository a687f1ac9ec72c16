package ui.accountdetails

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Creates a new instance of [AppPermissionsFragmentArgs].
 * @param shouldDisplayAllPermissions Flag to display all app permissions to the user.
 */
public data class AppPermissionsFragmentArgs(val shouldDisplayAllPermissions: Boolean) : NavArgs {

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AppPermissionsFragmentArgs {
      // Sets the class loader before anything is read from the bundle.
      bundle.setClassLoader(AppPermissionsFragmentArgs::class.java.classLoader)
      val __shouldDisplayAllPermissions : Boolean
      if (bundle.containsKey("shouldDisplayAllPermissions")) {
        __shouldDisplayAllPermissions = bundle.getBoolean("shouldDisplayAllPermissions")
      } else {
        // A missing key defaults to true, so all permissions are shown.
        __shouldDisplayAllPermissions = true
      }

      return AppPermissionsFragmentArgs(__shouldDisplayAllPermissions)
    }
  }
}
